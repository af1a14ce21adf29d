/*
 * Runs a feedback screen. The user picks a type from a spinner and types details, and the submit
 * button POSTs the type, the detail and the device IMEI to AppConstants.feedbackUrl through
 * HttpRequestTask, whose callback onResult shows a success toast. The same activity builds a
 * 14-entry navigation drawer, and navigateTo maps each list position to a screen, a browser link
 * or an exit dialog. The ActionBarDrawerToggle created in onCreate links the drawer to the action
 * bar, and onPostCreate, onConfigurationChanged and onOptionsItemSelected all depend on it
 * existing. Each start sends an analytics screen view.
 */
package com.quaveto.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaveto.android.adapter.DrawerListAdapter;
import com.quaveto.android.drawer.model.NavDrawerItem;
import com.quaveto.util.AppConstants;
import com.quaveto.util.AppUtils;
import com.quaveto.util.HttpRequestTask;
import com.quaveto.util.ResultCallback;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as both the spinner selection listener and the HttpRequestTask result callback.
 */
public class FeedbackFragment extends Activity implements
		AdapterView.OnItemSelectedListener, ResultCallback<String> {

	/**
	 * Replaced with a new list on every submit, so values from an earlier submission are never
	 * sent again.
	 */
	ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
	Spinner feedbackTypeSpinner;
	private TextView hintView;
	private ArrayAdapter<String> spinnerAdapter;
	private List<String> spinnerItems = new ArrayList<String>();
	private TextView marqueeView;
	private ListView drawerList;
	private DrawerLayout drawerLayout;
	private ArrayList<NavDrawerItem> navItems;
	private String[] navTitles;
	/**
	 * appTitle and drawerTitle both start as the activity title. setTitle changes only
	 * drawerTitle, which is shown when the drawer closes, while appTitle is shown when it opens.
	 */
	private CharSequence appTitle;
	private CharSequence drawerTitle;
	/**
	 * Usable only until recycle() is called in onCreate, because a TypedArray must not be read
	 * after it is recycled.
	 */
	private TypedArray navIcons;
	private DrawerListAdapter navAdapter;
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Created anew by each showExitDialog call, and showInterstitial reads it, so showInterstitial
	 * must not run before showExitDialog.
	 */
	private InterstitialAd interstitialAd;
	private EasyTracker tracker = null;

	@Override
	public void onStart() {
		super.onStart();
		// The screen name set through the &cd field applies to the app-view hit sent on the next
		// line.
		tracker = EasyTracker.getInstance(this);
		tracker.set("&cd", "Feedback Fragment");
		tracker.send(MapBuilder.createAppView().build());
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_feedback);

		marqueeView = (TextView) findViewById(R.id.marquee_feedback);
		// A marquee-ellipsized TextView only scrolls while it is selected.
		marqueeView.setSelected(true);
		hintView = (TextView) findViewById(R.id.hint);

		// Adding Spinner items
		spinnerItems.add("Feedback/Suggestion");
		// The spinner lists items in this order, and the selected item's text is posted as the
		// type value exactly as shown, for example Query.
		spinnerItems.add("Query");
		spinnerItems.add("Complaint");
		spinnerItems.add("Report Recharge problem");

		feedbackTypeSpinner = (Spinner) findViewById(R.id.feedback_spin);
		spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinnerItems);

		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

		feedbackTypeSpinner.setAdapter(spinnerAdapter);

		feedbackTypeSpinner.setOnItemSelectedListener(this);
		Button submit = (Button) findViewById(R.id.btn_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are read when the button is clicked rather than when the spinner
				// selection changes, which is why onItemSelected can stay empty.
				String feedbackDetails = hintView.getText().toString();
				String feedbackType = feedbackTypeSpinner.getSelectedItem()
						.toString();
				postParams = new ArrayList<NameValuePair>();
				postParams.add(new BasicNameValuePair("type", feedbackType));
				postParams.add(new BasicNameValuePair("detail",
						feedbackDetails));
				postParams.add(new BasicNameValuePair("imei", AppUtils
						.getDeviceImei(FeedbackFragment.this)));
				// The activity is passed as both the context and the ResultCallback, so a
				// completed request ends in onResult.
				new HttpRequestTask(FeedbackFragment.this,
						FeedbackFragment.this, AppConstants.feedbackUrl,
						"POST", postParams, "Sendding Your Feedback")
						.execute();
			}
		});

		drawerTitle = appTitle = getTitle();
		navTitles = getResources().getStringArray(R.array.nav_drawer_items);
		// nav drawable icons from resources
		navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.list_slidermenu);

		// Entries 0 to 13 are added in order, and these positions are what navigateTo switches on.
		// nav_drawer_items needs at least 14 titles or the indexing throws, while a missing icon
		// makes getResourceId return -1.
		navItems = new ArrayList<NavDrawerItem>();

		// adding nav drawer items to array
		// Home
		navItems.add(new NavDrawerItem(navTitles[0], navIcons.getResourceId(0,
				-1)));
		// Offers
		navItems.add(new NavDrawerItem(navTitles[1], navIcons.getResourceId(1,
				-1)));
		// Profile
		navItems.add(new NavDrawerItem(navTitles[2], navIcons.getResourceId(2,
				-1)));
		// Balance
		navItems.add(new NavDrawerItem(navTitles[3], navIcons.getResourceId(3,
				-1)));
		// Invite
		navItems.add(new NavDrawerItem(navTitles[4], navIcons.getResourceId(4,
				-1)));
		// Redeem
		navItems.add(new NavDrawerItem(navTitles[5], navIcons.getResourceId(5,
				-1)));
		navItems.add(new NavDrawerItem(navTitles[6], navIcons.getResourceId(6,
				-1)));
		navItems.add(new NavDrawerItem(navTitles[7], navIcons.getResourceId(7,
				-1)));
		navItems.add(new NavDrawerItem(navTitles[8], navIcons.getResourceId(8,
				-1)));
		// faq
		navItems.add(new NavDrawerItem(navTitles[9], navIcons.getResourceId(9,
				-1)));
		// feedback
		navItems.add(new NavDrawerItem(navTitles[10], navIcons.getResourceId(
				10, -1)));
		// Privacy Policy
		navItems.add(new NavDrawerItem(navTitles[11], navIcons.getResourceId(
				11, -1)));
		// Terms of Use
		navItems.add(new NavDrawerItem(navTitles[12], navIcons.getResourceId(
				12, -1)));
		navItems.add(new NavDrawerItem(navTitles[13], navIcons.getResourceId(
				13, -1)));

		// Recycle the typed array
		navIcons.recycle();

		// setting the nav drawer list adapter
		navAdapter = new DrawerListAdapter(getApplicationContext(), navItems);
		drawerList.setAdapter(navAdapter);

		drawerList.setOnItemClickListener(new DrawerItemClickListener());
		// Shows the up affordance that the drawer toggle turns into the drawer button.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// The same app_name string serves as both the open and the close accessibility
		// description.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_drawer, R.string.app_name, R.string.app_name) {
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(drawerTitle);
				// invalidateOptionsMenu makes the framework rebuild the action bar menu for the
				// new drawer state.
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(appTitle);
				invalidateOptionsMenu();
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainlist, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// The toggle consumes taps on the app icon to open or close the drawer, so those taps
		// never reach the id checks below.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		int id = item.getItemId();
		// action_settings is reported as handled without doing anything. The home and offer items
		// start their activities and then return true through handled.
		if (id == R.id.action_settings) {
			return true;
		} else if (id == R.id.home) {
			startActivity(new Intent(this, MainActivity.class));
		} else if (id == R.id.offer) {
			startActivity(new Intent(this,
					SpacialOfferActivity.class));
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	// Slide menu item click listener
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// display view for selected nav drawer item
			navigateTo(position);
		}
	}

	/**
	 * Each case number must match the order items were added to navItems. Browser cases (8, 9, 10,
	 * 12) skip the fade transition. Case 11 starts a fresh copy of this screen on top of the
	 * current one.
	 */
	private void navigateTo(int position) {
		// Example: tapping position 3 starts BalanceActivity with a fade, and tapping position 8
		// opens the store listing built from this package's name.
		switch (position) {
		case 0:
			startActivity(new Intent(FeedbackFragment.this, MainActivity.class));
			// overridePendingTransition applies to the startActivity call just made, so it has to
			// follow that call directly.
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 1:
			startActivity(new Intent(FeedbackFragment.this,
					SpacialOfferActivity.class));
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 2:
			startActivity(new Intent(FeedbackFragment.this,
					ProfileActivity.class));
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 3:
			startActivity(new Intent(FeedbackFragment.this,
					BalanceActivity.class));
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 4:
			startActivity(new Intent(FeedbackFragment.this,
					InviteActivity.class));
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 5:
			startActivity(new Intent(FeedbackFragment.this,
					RedeemActivity.class));
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 6:
			startActivity(new Intent(FeedbackFragment.this,
					MessageActivity.class));
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 7:
			startActivity(new Intent(FeedbackFragment.this,
					AccountSummry.class));
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 8:
			AppUtils.openInBrowser(this, "http://play.google.com/store/apps/details?id="+getPackageName());
			break;
		case 9:
			AppUtils.openInBrowser(this, AppConstants.privacyUrl);
			break;
		case 10:
			AppUtils.openInBrowser(this, AppConstants.faqUrl);
			break;
		case 11:
			startActivity(new Intent(FeedbackFragment.this,
					FeedbackFragment.class));
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 12:
			AppUtils.openInBrowser(this, AppConstants.termsUrl);
			break;
		case 13:
			// Only shows the dialog; this screen stays open until the user confirms.
			showExitDialog();

		default:
			break;
		}
	}

	/**
	 * Overriding setTitle keeps drawerTitle in step, so the new title comes back when the drawer
	 * closes.
	 */
	public void setTitle(CharSequence title) {
		drawerTitle = title;
		getActionBar().setTitle(drawerTitle);
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after any saved state is restored, so the indicator matches whether the drawer came
		// back open.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Forwarding the change lets the toggle refresh its indicator after a rotation or any
		// other configuration change.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int i, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public void showExitDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// A new ad object replaces the one from any earlier dialog.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		alert.setTitle("Do You Want To Exit....");
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// finishAffinity closes this activity and the activities below it in the task that
				// share its affinity. The ad is then requested, and its listener is attached after
				// loadAd has been called.
				finishAffinity();
				AdRequest interstitialAdRequest = new AdRequest.Builder()
						.build();
				interstitialAd.loadAd(interstitialAdRequest);
				interstitialAd
						.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								// Shows the ad as soon as it loads, through showInterstitial,
								// which checks isLoaded again.
								showInterstitial();
							}
						});
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.show();

	}

	public void showInterstitial() {
		// show is called only on an ad that has finished loading.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResult(Bundle bundle) {
		// Any result bundle counts as success, because its contents are not inspected.
		AppUtils.showToast(this, "Successfully Submitted");
	}

}

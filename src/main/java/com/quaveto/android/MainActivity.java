/*
 * Builds the home screen by saving the offers answer passed in the "bundle" extra, then listing
 * the saved offers and wiring the navigation drawer. readOffers, offerRows and openOffer are
 * static so that SpacialOfferActivity and MessageActivity reuse the same parsing, row building and
 * tap handling. The offer list has a header row at index 0, so offer i sits at list position i +
 * 1, and openOffer undoes that shift. The drawer toggle is synced after creation and told of
 * configuration changes so its icon stays in step with the drawer.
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
import android.widget.ListView;

import com.quaveto.android.adapter.DrawerListAdapter;
import com.quaveto.android.drawer.model.NavDrawerItem;
import com.quaveto.model.AccountDetails;
import com.quaveto.util.AppConstants;
import com.quaveto.util.AppController;
import com.quaveto.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen. It lists the offers of the push-promotion answer that Front hands on in the
 * "bundle" extra, or the saved ones when it came without an answer, and holds the navigation
 * drawer and the options menu.
 */
public class MainActivity extends Activity {

	/** The screens of the drawer positions; the others open the browser or ask to exit. */
	private static final Class<?>[] sections = { MainActivity.class, SpacialOfferActivity.class,
			ProfileActivity.class, BalanceActivity.class, InviteActivity.class, DualActivity.class,
			MessageActivity.class, AccountSummry.class, null, null, null, FeedbackFragment.class };

	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Bundle answer = getIntent().getBundleExtra("bundle");
		// Only an answer with status 200 is saved; a missing bundle or any other status skips the
		// save.
		if (answer != null && "200".equals(answer.getString(AppConstants.statusCodeKey)))
			AppController.saveFrdOffers(answer.getString(AppConstants.responseBodyKey));
		// The list always comes from getSavedOffers, whether or not an answer was saved just
		// above.
		JSONArray offers = readOffers(AppController.getSavedOffers());
		ListView offerList = (ListView) findViewById(R.id.offer_list);
		offerList.setAdapter(new DataListAdapter(this, offerRows(offers)));
		offerList.setOnItemClickListener(openOffer(this, offers));

		String[] navTitles = getResources().getStringArray(R.array.nav_drawer_items);
		TypedArray navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		ArrayList<NavDrawerItem> navItems = new ArrayList<NavDrawerItem>();
		// Titles and icons pair by index; an icon entry that holds no resource id gives -1.
		for (int i = 0; i < navTitles.length; i++)
			navItems.add(new NavDrawerItem(navTitles[i], navIcons.getResourceId(i, -1)));
		// The TypedArray must be recycled after use, and the icon ids are already copied into
		// navItems.
		navIcons.recycle();

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView drawerList = (ListView) findViewById(R.id.list_slidermenu);
		drawerList.setAdapter(new DrawerListAdapter(getApplicationContext(), navItems));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				navigateTo(position);
			}
		});
		getActionBar().setDisplayHomeAsUpEnabled(true);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer,
				R.string.app_name, R.string.app_name);
		// The toggle listens to the drawer so the action bar icon follows it opening and closing.
		drawerLayout.setDrawerListener(drawerToggle);
	}

	/**
	 * @return the JSON array of offers in answer; none when it is missing or unreadable
	 */
	static JSONArray readOffers(String answer) {
		try {
			// A null answer gives an empty array, as does text that is not a JSON array, caught
			// below.
			return answer == null ? new JSONArray() : new JSONArray(answer);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/**
	 * The rows that DataListAdapter and CplListAdapter show: row 0 is the header, which the
	 * adapters fill themselves, then one row an offer with its title, amount and image URL.
	 */
	static ArrayList<AccountDetails> offerRows(JSONArray offers) {
		ArrayList<AccountDetails> rows = new ArrayList<AccountDetails>();
		// This header placeholder keeps offer i at row i + 1, which openOffer subtracts again.
		rows.add(new AccountDetails());
		for (int i = 0; i < offers.length(); i++) {
			JSONObject offer = offers.optJSONObject(i);
			AccountDetails row = new AccountDetails();
			// The rows carry offer data in fields named otherwise: the title in accountStatus, the
			// amount in address and the image URL in createdDate.
			row.setAccountStatus(offer.optString(AppConstants.offerNameKey));
			row.setAddress(offer.optString(AppConstants.amountKey));
			row.setCreatedDate(offer.optString(AppConstants.imageUrlKey));
			rows.add(row);
		}
		return rows;
	}

	/**
	 * @return a listener that opens the action URL of the offer in the tapped row
	 */
	static AdapterView.OnItemClickListener openOffer(final Activity activity, final JSONArray offers) {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position - 1 skips the header row, so tapping position 3 opens offers[2].
				AppUtils.openInBrowser(activity,
						offers.optJSONObject(position - 1).optString(AppConstants.actionUrlKey));
			}
		};
	}

	private void navigateTo(int position) {
		// Positions 8, 9, 10 and 12 open web pages and 13 asks to exit; every other position
		// starts the class at that index of sections, whose nulls sit at 8 to 10.
		switch (position) {
		case 8:
			// The store listing is built from this app's own package name.
			AppUtils.openInBrowser(this, "http://play.google.com/store/apps/details?id=" + getPackageName());
			break;
		case 9:
			AppUtils.openInBrowser(this, AppConstants.privacyUrl);
			break;
		case 10:
			AppUtils.openInBrowser(this, AppConstants.faqUrl);
			break;
		case 12:
			AppUtils.openInBrowser(this, AppConstants.termsUrl);
			break;
		case 13:
			showExitDialog();
			break;
		default:
			startActivity(new Intent(this, sections[position]));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	public void showExitDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Do You Want To Exit....");
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// finishAffinity closes this activity and the ones below it in the task that share
				// its affinity.
				finishAffinity();
			}
		});
		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainlist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle sees the item first, so the home icon opens or closes the drawer instead of
		// reaching the switch.
		if (drawerToggle.onOptionsItemSelected(item))
			return true;
		switch (item.getItemId()) {
		case R.id.action_settings:
			return true;
		case R.id.home:
			startActivity(new Intent(this, MainActivity.class));
			return true;
		case R.id.offer:
			startActivity(new Intent(this, SpacialOfferActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// This runs after any saved state is restored, so the indicator matches whether the drawer
		// is open.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}
}

/*
 * Presents a profile form inside a navigation drawer screen: a name, a date of birth picked from a
 * calendar dialog, and five choice spinners filled from string-array resources. On submit the form
 * is validated and copied into request parameters and a UserProfile. The profile is written to the
 * local database and then POSTed through HttpRequestTask, with this activity as the callback.
 * onResult saves the submitted values to the "Profile" shared preferences only when the status is
 * 200, and onResume reads them back into the widgets, so only a successful submit prefills the
 * form later. The drawer's fourteen entries are routed by position in selectNavItem; the last one
 * opens an exit dialog that also loads an interstitial ad.
 */
package com.quaveto.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaveto.android.adapter.DrawerListAdapter;
import com.quaveto.android.drawer.model.NavDrawerItem;
import com.quaveto.database.DatabaseHelper;
import com.quaveto.model.UserProfile;
import com.quaveto.util.AppConstants;
import com.quaveto.util.AppUtils;
import com.quaveto.util.HttpRequestTask;
import com.quaveto.util.NetworkUtil;
import com.quaveto.util.ResultCallback;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Passed as the callback to HttpRequestTask, so the upload's outcome arrives in onResult.
 */
public class ProfileActivity extends Activity implements OnClickListener,
		ResultCallback<String> {
	/**
	 * Holds the chosen date of birth. It starts at the current date, so the picker opens on today
	 * unless restorePreferences has already parsed a saved date into it.
	 */
	private Calendar calendar;
	private EditText dobField;
	private EditText nameField;
	private Spinner genderSpinner;
	private Spinner occupationSpinner;
	private Spinner educationSpinner;
	private Spinner incomeSpinner;
	private Spinner maritalSpinner;
	ArrayAdapter<String> educationAdapter;
	ArrayAdapter<String> genderAdapter;
	ArrayAdapter<String> occupationAdapter;
	ArrayAdapter<String> incomeAdapter;
	ArrayAdapter<String> maritalAdapter;
	private SharedPreferences prefs;
	/**
	 * Replaced with a fresh list on every valid submit, so parameters from an earlier attempt are
	 * never carried over.
	 */
	ArrayList<NameValuePair> requestParams = new ArrayList<>();
	/**
	 * Only the "City" and "FullAddress" entries are read, for the "city" and "location"
	 * parameters.
	 */
	private HashMap<String, String> addressMap;
	private InterstitialAd interstitialAd;
	/**
	 * Captured when submit is pressed and read again by onResult. The preferences therefore
	 * receive the values from the last submit, not whatever the widgets show when the reply
	 * arrives. displayDob keeps the on-screen "dd MMMM yyyy" text; apiDob keeps the "yyyy-MM-dd"
	 * form sent to the server.
	 */
	String name, displayDob, apiDob, genderString, occupationString,
			educationString, maritalString, incomeString;
	private TextView marqueeText;
	private TextView detailsText;
	private String[] navigationTitles;
	private TypedArray navigationIcons;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ArrayList<NavDrawerItem> navigationItems;
	private CharSequence titleText;
	private CharSequence titleTextOriginal;
	private ActionBarDrawerToggle drawerToggle;
	private DrawerListAdapter adapter;
	private List<String> genderArray;
	private List<String> occupationArray;
	private List<String> educationArray;
	private List<String> incomeArray;
	private List<String> maritalArray;
	/**
	 * Assigned in onStart and used again by the submit handler to send the submit event; the
	 * activity lifecycle runs onStart before any click can happen.
	 */
	private EasyTracker tracker = null;

	@Override
	public void onStart() {
		super.onStart();
		// Google Analytic Trackers
		tracker = EasyTracker.getInstance(this);
		// The screen name is set on the tracker before the app-view hit, so that hit is reported
		// under "Profile Activity".
		tracker.set("&cd", "Profile Activity");
		tracker.send(MapBuilder.createAppView().build());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_fragment);
		marqueeText = (TextView) findViewById(R.id.marquee_profile);
		marqueeText.setSelected(true);
		detailsText = (TextView) findViewById(R.id.details);
		detailsText.setSelected(true);
		genderArray = Arrays.asList(getResources().getStringArray(
				R.array.gender));
		occupationArray = Arrays.asList(getResources().getStringArray(
				R.array.occupation));
		educationArray = Arrays.asList(getResources().getStringArray(
				R.array.Education));
		incomeArray = Arrays.asList(getResources().getStringArray(
				R.array.income));
		maritalArray = Arrays.asList(getResources().getStringArray(
				R.array.marital_status));

		// The resource lists from Arrays.asList are fixed-size, so they are copied into ArrayLists
		// before backing the adapters. Any add or remove through an ArrayAdapter would otherwise
		// throw UnsupportedOperationException.
		genderOptions = new ArrayList<>(genderArray);
		occupationOptions = new ArrayList<>(occupationArray);
		educationOptions = new ArrayList<>(educationArray);
		incomeOptions = new ArrayList<>(incomeArray);
		maritalOptions = new ArrayList<>(maritalArray);
		dobField = (EditText) findViewById(R.id.dob);
		nameField = (EditText) findViewById(R.id.enter_name);
		genderSpinner = (Spinner) findViewById(R.id.gender_spin);
		genderSpinner.setPrompt("Gender");
		genderAdapter = new ArrayAdapter<String>(ProfileActivity.this,
				android.R.layout.simple_spinner_item, genderOptions);
		genderAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		// Each spinner is given its base ArrayAdapter wrapped together with a per-field layout.
		// The same pattern repeats for all five spinners.
		genderSpinner
				.setAdapter(new HeaderSpinnerAdapter(genderAdapter,
						R.layout.spinner_gender, getApplicationContext()));
		occupationSpinner = (Spinner) findViewById(R.id.occupation_spin);
		occupationSpinner.setPrompt("Occupation");
		occupationAdapter = new ArrayAdapter<String>(ProfileActivity.this,
				android.R.layout.simple_spinner_item, occupationOptions);
		occupationAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		occupationSpinner
				.setAdapter(new HeaderSpinnerAdapter(occupationAdapter,
						R.layout.spinner_occupation, getApplicationContext()));
		educationSpinner = (Spinner) findViewById(R.id.education_spin);
		educationSpinner.setPrompt("Education");
		educationAdapter = new ArrayAdapter<String>(ProfileActivity.this,
				android.R.layout.simple_spinner_item, educationOptions);
		educationAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		educationSpinner
				.setAdapter(new HeaderSpinnerAdapter(educationAdapter,
						R.layout.spinner_education, getApplicationContext()));
		incomeSpinner = (Spinner) findViewById(R.id.income_spin);
		incomeSpinner.setPrompt("Income");
		incomeAdapter = new ArrayAdapter<String>(ProfileActivity.this,
				android.R.layout.simple_spinner_item, incomeOptions);
		incomeAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		incomeSpinner.setAdapter(new HeaderSpinnerAdapter(incomeAdapter,
				R.layout.spinner_income, getApplicationContext()));
		maritalSpinner = (Spinner) findViewById(R.id.marital_spin);
		maritalSpinner.setPrompt("Marital Status");
		maritalAdapter = new ArrayAdapter<String>(ProfileActivity.this,
				android.R.layout.simple_spinner_item, maritalOptions);
		maritalAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		maritalSpinner
				.setAdapter(new HeaderSpinnerAdapter(maritalAdapter,
						R.layout.spinner_maritial, getApplicationContext()));

		calendar = Calendar.getInstance();
		// DatePickerDialog reports the month zero-based, matching Calendar.MONTH, so the values
		// are copied straight in. For example, picking 5 March 1990 arrives as monthOfYear 2.
		final DatePickerDialog.OnDateSetListener dob = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// restorePreferences also sets apiDob, from the restored date text.
				apiDob = updateDobField();
			}
		};

		dobField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is seeded from calendar, so it reopens on the last picked or restored
				// date.
				new DatePickerDialog(ProfileActivity.this, dob, calendar
						.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		final Button submit = (Button) findViewById(R.id.submit_btn);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are copied from the widgets only when the form is valid. The second
				// isFormValid check below keeps the upload from running with stale or unset
				// fields.
				if (isFormValid()) {
					name = nameField.getText().toString();
					displayDob = dobField.getText().toString();
					genderString = genderSpinner.getSelectedItem().toString();
					occupationString = occupationSpinner.getSelectedItem()
							.toString();
					educationString = educationSpinner.getSelectedItem()
							.toString();
					maritalString = maritalSpinner.getSelectedItem().toString();
					incomeString = incomeSpinner.getSelectedItem().toString();
					addressMap = AppUtils.getAddressMap(ProfileActivity.this);
					requestParams = new ArrayList<>();
					requestParams.add(new BasicNameValuePair("name", name));
					requestParams.add(new BasicNameValuePair("dob", apiDob));
					requestParams.add(new BasicNameValuePair("education",
							educationString));
					requestParams.add(new BasicNameValuePair("gender",
							genderString));
					requestParams.add(new BasicNameValuePair("occupation",
							occupationString));
					requestParams.add(new BasicNameValuePair("city", addressMap
							.get("City")));
					requestParams.add(new BasicNameValuePair("location",
							addressMap.get("FullAddress")));
					requestParams.add(new BasicNameValuePair("maritalstatus",
							maritalString));
					requestParams.add(new BasicNameValuePair("income",
							incomeString));
					requestParams.add(new BasicNameValuePair("deviceId", AppUtils
							.getDeviceImei(getApplicationContext())));

				}
				// Sending needs both a connection and a valid form. If either fails, the toast in
				// the else branch shows the network message when the form is valid and otherwise
				// asks the user to fill the form.
				if (NetworkUtil.isNetworkConnected(getApplicationContext()) && isFormValid()) {
					UserProfile userProfile = new UserProfile();
					String userId = AppUtils.getUserNumber(getApplicationContext());
					tracker.send(MapBuilder.createEvent("Profile Submit", "Profile Submit",
							"Profile Msisdn=" + userId, null).build());

					userProfile.setFullName(name);
					userProfile.setDateOfBirth(apiDob);
					userProfile.setEducation(educationString);
					userProfile.setIncome(incomeString);
					userProfile.setEmailAddress(AppUtils.getGoogleAccountName(getApplicationContext()));
					userProfile.setMaritalStatus(maritalString);
					userProfile.setOccupation(occupationString);
					// The local database is updated before the reachability check. The stored
					// profile is therefore changed even when the POST is not sent and the
					// connection toast is shown.
					DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
					databaseHelper.updateUserInfo(userProfile);
					// Beyond having a network, the test URL must also be reachable before the
					// request is started. The task runs asynchronously and reports back through
					// onResult.
					if (NetworkUtil.isNetworkConnected(getApplicationContext())
							&& AppUtils.isUrlReachable(
									getApplicationContext(),
									AppConstants.testUrl)) {
						new HttpRequestTask(getApplicationContext(),
								ProfileActivity.this, AppConstants.updateUserInfoUrl,
								"POST", requestParams,
								"Submitting profile...").execute();
					} else {
						AppUtils.showToast(getApplicationContext(),
								"Check Your Internet Connection");
					}
				} else {
					AppUtils.showToast(getApplicationContext(), isFormValid()
							? "Check Your Internet Connection" : "Please fill all information.");
				}
			}

		});
		// titleText follows later setTitle calls, while titleTextOriginal keeps the first title.
		// The drawer toggle switches between the two as the drawer closes and opens.
		titleText = titleTextOriginal = getTitle();
		// load slide menu items
		navigationTitles = getResources().getStringArray(
				R.array.nav_drawer_items);
		navigationIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.list_slidermenu);
		navigationItems = new ArrayList<NavDrawerItem>();
		// Fourteen entries, indexes 0 to 13, are added in the resource order. These positions are
		// exactly the cases handled in selectNavItem, so changing the arrays means changing that
		// switch too.
		navigationItems.add(new NavDrawerItem(navigationTitles[0],
				navigationIcons.getResourceId(0, -1)));
		navigationItems.add(new NavDrawerItem(navigationTitles[1],
				navigationIcons.getResourceId(1, -1)));
		navigationItems.add(new NavDrawerItem(navigationTitles[2],
				navigationIcons.getResourceId(2, -1)));
		navigationItems.add(new NavDrawerItem(navigationTitles[3],
				navigationIcons.getResourceId(3, -1)));
		navigationItems.add(new NavDrawerItem(navigationTitles[4],
				navigationIcons.getResourceId(4, -1)));
		navigationItems.add(new NavDrawerItem(navigationTitles[5],
				navigationIcons.getResourceId(5, -1)));
		navigationItems.add(new NavDrawerItem(navigationTitles[6],
				navigationIcons.getResourceId(6, -1)));
		navigationItems.add(new NavDrawerItem(navigationTitles[7],
				navigationIcons.getResourceId(7, -1)));
		navigationItems.add(new NavDrawerItem(navigationTitles[8],
				navigationIcons.getResourceId(8, -1)));
		navigationItems.add(new NavDrawerItem(navigationTitles[9],
				navigationIcons.getResourceId(9, -1)));
		navigationItems.add(new NavDrawerItem(navigationTitles[10],
				navigationIcons.getResourceId(10, -1)));
		navigationItems.add(new NavDrawerItem(navigationTitles[11],
				navigationIcons.getResourceId(11, -1)));
		navigationItems.add(new NavDrawerItem(navigationTitles[12],
				navigationIcons.getResourceId(12, -1)));
		navigationItems.add(new NavDrawerItem(navigationTitles[13],
				navigationIcons.getResourceId(13, -1)));

		// set up the drawer list adapter
		navigationIcons.recycle();
		adapter = new DrawerListAdapter(getApplicationContext(),
				navigationItems);
		drawerList.setAdapter(adapter);
		drawerList.setOnItemClickListener(new DrawerItemClickListener());
		getActionBar().setDisplayHomeAsUpEnabled(true);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_drawer,
				R.string.app_name, R.string.app_name) {

			@Override
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(titleText);
				// Invalidating the menu makes the framework call onPrepareOptionsMenu again after
				// each drawer state change.
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(titleTextOriginal);
				invalidateOptionsMenu();
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);

	}

	// Slide Menu click listener
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		/**
		 * Forwards the tapped row's position, which selectNavItem maps to a destination.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Handle slide bar menu items

			selectNavItem(position);
		}

	}

	/**
	 * Formats the same calendar time twice. The "dd MMMM yyyy" text is written into the date field
	 * and the "yyyy-MM-dd" text is returned for the request. For 5 March 1990 the field shows "05
	 * March 1990" and the method returns "1990-03-05".
	 */
	private String updateDobField() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy",
				Locale.ENGLISH);
		SimpleDateFormat requestSdf = new SimpleDateFormat("yyyy-MM-dd",
				Locale.ENGLISH);
		String requestDob = requestSdf.format(calendar.getTime());
		dobField.setText(sdf.format(calendar.getTime()));
		return requestDob;

	}

	/**
	 * A reply counts as success only if the Bundle is non-null, non-empty and its status entry
	 * reads "200", compared without case. A missing status key becomes the string "null" and falls
	 * to the error toast. On success, spinner positions are stored as strings, not item text;
	 * restorePreferences parses them back with Integer.parseInt.
	 */
	@Override
	public void onResult(Bundle result) {
		if (result != null && !result.isEmpty()
				&& String.valueOf(result.get(AppConstants.statusCodeKey))
						.equalsIgnoreCase("200")) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("name", name);
			editor.putString("date_of_birth", displayDob);
			editor.putString("email",
					AppUtils.getGoogleAccountName(getApplicationContext()));
			editor.putString("gender",
					String.valueOf(genderSpinner.getSelectedItemPosition()));
			editor.putString("occupation", String.valueOf(occupationSpinner
					.getSelectedItemPosition()));
			editor.putString("income",
					String.valueOf(incomeSpinner.getSelectedItemPosition()));
			editor.putString(
					"marital_status",
					String.valueOf(maritalSpinner.getSelectedItemPosition()));
			editor.putString("education", String.valueOf(educationSpinner
					.getSelectedItemPosition()));
			// commit writes the preferences synchronously before the success toast appears.
			editor.commit();
			AppUtils.showToast(getApplicationContext(), "Successfully Submitted");
		} else {
			AppUtils.showToast(getApplicationContext(), "Connection Error");
		}
	}

	/**
	 * The date field and the submit button get their own anonymous listeners in onCreate, so their
	 * clicks do not reach this method.
	 */
	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onResume() {
		// prefs is assigned here, before restorePreferences reads it. onResult also writes through
		// prefs, so it relies on this assignment having run.
		prefs = getApplicationContext().getSharedPreferences("Profile",
				Context.MODE_PRIVATE);
		restorePreferences();
		super.onResume();
	}

	/**
	 * Each key is applied only if present, so a profile that was never saved leaves the widgets at
	 * their defaults.
	 */
	private void restorePreferences() {
		if (prefs.contains("date_of_birth")) {
			dobField.setText(prefs.getString("date_of_birth", null));
			try {
				// The saved display text is parsed back with the same pattern and English locale
				// it was written with. This rebuilds calendar, and updateDobField then re-renders
				// the field and recomputes apiDob. If the text does not parse, the stack trace is
				// printed and calendar and apiDob keep their previous values.
				calendar.setTime(new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH)
						.parse(dobField.getText().toString()));
				apiDob = updateDobField();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if (prefs.contains("name"))
			nameField.setText(prefs.getString("name", null));
		if (prefs.contains("gender"))
			genderSpinner.setSelection(Integer.parseInt(prefs.getString(
					"gender", null)));
		if (prefs.contains("occupation"))
			occupationSpinner.setSelection(Integer.parseInt(prefs.getString(
					"occupation", null)));
		if (prefs.contains("income"))
			incomeSpinner.setSelection(Integer.parseInt(prefs.getString(
					"income", null)));
		if (prefs.contains("marital_status"))
			maritalSpinner.setSelection(Integer.parseInt(prefs.getString(
					"marital_status", null)));
		if (prefs.contains("education"))
			educationSpinner.setSelection(Integer.parseInt(prefs.getString(
					"education", null)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainlist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		// The drawer toggle gets the first chance to handle the home/up button. When it consumes
		// the item, flag stays true and the switch is skipped.
		if (drawerToggle.onOptionsItemSelected(item)) {
		} else {
			switch (item.getItemId()) {
			// Settings is accepted as handled without any action, so true is returned.
			case R.id.action_settings:
				break;
			case R.id.home:
				Intent homeIntent = new Intent(this, MainActivity.class);
				startActivity(homeIntent);
				break;
			case R.id.offer:
				Intent offerIntent = new Intent(this, SpacialOfferActivity.class);
				startActivity(offerIntent);
				break;

			default:
				flag = super.onOptionsItemSelected(item);
			}
		}
		return flag;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Positions follow the drawer order built in onCreate. Most positions start an activity with a
	 * fade transition. Position 2 starts a new instance of this same activity. Positions 8, 9, 10
	 * and 12 open URLs; position 8 builds the store page link from this package's name. Position
	 * 13 asks before exiting.
	 */
	private void selectNavItem(int position) {
		switch (position) {
		case 0:
			Intent homeIntent = new Intent(this, MainActivity.class);
			startActivity(homeIntent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 1:
			Intent offer = new Intent(this, SpacialOfferActivity.class);
			startActivity(offer);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 2:
			Intent profile = new Intent(this, ProfileActivity.class);
			startActivity(profile);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 3:
			Intent account = new Intent(this, BalanceActivity.class);
			startActivity(account);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 4:
			Intent invite = new Intent(this, InviteActivity.class);
			startActivity(invite);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 5:
			Intent dual = new Intent(this, DualActivity.class);
			startActivity(dual);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 6:
			Intent msg = new Intent(this, MessageActivity.class);
			startActivity(msg);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;

		case 7:
			Intent recharged = new Intent(this, AccountSummry.class);
			startActivity(recharged);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 8:
			AppUtils.openInBrowser(ProfileActivity.this, "http://play.google.com/store/apps/details?id="+ getPackageName());
			break;

		case 9:
			AppUtils.openInBrowser(ProfileActivity.this, AppConstants.privacyUrl);
			break;

		case 10:
			AppUtils.openInBrowser(ProfileActivity.this, AppConstants.faqUrl);
			break;
		case 11:
			Intent feedback = new Intent(this, FeedbackFragment.class);
			startActivity(feedback);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 12:
			AppUtils.openInBrowser(ProfileActivity.this,AppConstants.termsUrl);
			break;
		case 13:
			showExitDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Keeps titleText in step, so the title is restored correctly when the drawer next closes.
		titleText = title;
		getActionBar().setTitle(titleText);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the activity state has been restored, so the drawer indicator matches whether
		// the drawer is open.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Only the date text and the five spinner selections are checked; the name text is not.
	 * getSelectedItem returns null when a spinner has no selection, for example when its adapter
	 * is empty.
	 */
	private boolean isFormValid() {

		if (dobField.getText().length() > 0
				&& genderSpinner.getSelectedItem() != null
				&& occupationSpinner.getSelectedItem() != null
				&& educationSpinner.getSelectedItem() != null
				&& incomeSpinner.getSelectedItem() != null
				&& maritalSpinner.getSelectedItem() != null) {
			return true;
		}
		return false;
	}

	/**
	 * A new InterstitialAd is created each time the dialog is built. Loading starts only if "Yes"
	 * is chosen.
	 */
	public void showExitDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		interstitialAd = new InterstitialAd(
				this);
		// Insert the Ad Unit ID
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

		dialog.setTitle("Do You Want To Exit....");
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(DialogInterface dialog, int which) {
				// finishAffinity finishes this activity and the ones below it in the task that
				// share its affinity. The ad request is then issued, and the listener shows the ad
				// once it reports loaded.
				finishAffinity();
				AdRequest adRequest = new AdRequest.Builder()
						.build();

				// Load ads into Interstitial Ads
				interstitialAd.loadAd(adRequest);
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						showInterstitialAd();
					}
				});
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

	/**
	 * Shows the ad only when it has finished loading; otherwise the call does nothing.
	 */
	public void showInterstitialAd() {

		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * The mutable copies made in onCreate that back the five spinner adapters.
	 */
	private List<String> genderOptions;

	private List<String> occupationOptions;

	private List<String> educationOptions;

	private List<String> incomeOptions;

	private List<String> maritalOptions;


	@Override
	public void onPause() {
		super.onPause();
	}

}

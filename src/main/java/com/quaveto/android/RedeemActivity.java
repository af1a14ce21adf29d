/*
 * Lets the user send a mobile recharge paid from their earned account balance, and adds a
 * navigation drawer to the app's other screens. On start and resume, fetchBalance posts the device
 * and user number to the balance URL and stores the reply in the shared
 * AppConstants.accountBalance, which validateRecharge later reads. The redeem button copies
 * number, operator and amount into fields, checks them against that balance, then posts
 * buildRechargeParams through HttpRequestTask. The reply arrives in onResult, which updates the
 * balance again. A picked contact returns through onActivityResult with request code 1, and
 * formatMsisdn cuts its number down to ten digits.
 */
package com.quaveto.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaveto.android.adapter.DrawerListAdapter;
import com.quaveto.android.drawer.model.NavDrawerItem;
import com.quaveto.util.AppConstants;
import com.quaveto.util.AppUtils;
import com.quaveto.util.HttpRequestTask;
import com.quaveto.util.HttpRequester;
import com.quaveto.util.NetworkUtil;
import com.quaveto.util.ResultCallback;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as the click listener for both radio buttons and as the callback that receives the
 * recharge request's result.
 */
public class RedeemActivity extends Activity implements View.OnClickListener, ResultCallback<String> {

	private PopupWindow popupWindow;
	/**
	 * Copied from the form when redeem is clicked; validateRecharge and buildRechargeParams read
	 * these, so they must be set before either runs.
	 */
	String rechargeNumber;
	String operator;
	String amount;

	/**
	 * Set by validateRecharge to name the failed check, either "Input Error" or "Balance Error".
	 */
	String errorMessage;
	// nav drawer menu
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	// nav drawer title
	private CharSequence drawerTitle;
	// used to store app title
	private CharSequence title;
	// slide menu items

	private String[] navTitles;
	private TypedArray navIcons;

	private Button redeemButton;

	private ArrayList<NavDrawerItem> navItems;
	private DrawerListAdapter navAdapter;
	private TextView marqueeView;
	private TextView numberInput;
	private Spinner operatorSpinner;
	private Spinner amountSpinner;
	private ArrayAdapter<String> operatorAdapter;
	private ArrayAdapter<String> amountAdapter;
	private List<String> operatorList = new ArrayList<String>();
	private List<String> amountList = new ArrayList<String>();
	private RadioButton ownNumberRadio;
	private RadioButton otherNumberRadio;
	private ImageButton contactButton;
	/**
	 * Holds the outcome of the most recent validateRecharge call, which returns it.
	 */
	boolean valid = false;
	private EasyTracker tracker = null;


	@Override
	public void onStart() {
		super.onStart();
		tracker = EasyTracker.getInstance(this);
		tracker.set("&cd", "Redeem Activity");
		tracker.send(MapBuilder.createAppView().build());
		// Runs on every start, while onResume only refetches when a network is connected, so a
		// normal start runs both.
		fetchBalance();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_redeem);

		marqueeView = (TextView) findViewById(R.id.marquee1);
		marqueeView.setSelected(true);
		operatorSpinner = (Spinner) findViewById(R.id.operator_spin);
		// The resource arrays are copied into ArrayLists because Arrays.asList returns a
		// fixed-size list that cannot grow or shrink.
		List<String> operators = Arrays.asList(getResources().getStringArray(R.array.operators));
		List<String> amounts = Arrays.asList(getResources().getStringArray(R.array.amount));
		operatorList = new ArrayList<String>(operators);
		amountList = new ArrayList<String>(amounts);
		operatorAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item,
				operatorList);
		operatorAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		HeaderSpinnerAdapter opadapter = new HeaderSpinnerAdapter(operatorAdapter, R.layout.spinner_operator, this);
		operatorSpinner.setAdapter(opadapter);

		numberInput = (TextView) findViewById(R.id.enter_no);
		amountSpinner = (Spinner) findViewById(R.id.amount_spin);
		amountAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item,
				amountList);
		amountAdapter.setDropDownViewResource(R.layout.dropdown_item);
		HeaderSpinnerAdapter numbadapter = new HeaderSpinnerAdapter(amountAdapter, R.layout.spinner_amount, this);
		amountSpinner.setAdapter(numbadapter);

		ownNumberRadio = (RadioButton) findViewById(R.id.rb_ownNumber);
		RadioGroup group = (RadioGroup) findViewById(R.id.rgNumberType);

		// Own number is checked right here, so the isChecked test below always passes and the
		// field starts with the user's number.
		group.check(R.id.rb_ownNumber);
		otherNumberRadio = (RadioButton) findViewById(R.id.rb_otherNumber);
		if (ownNumberRadio.isChecked())
			numberInput.setText(AppUtils.getUserNumber(getApplicationContext()));
		otherNumberRadio.setOnClickListener(this);
		ownNumberRadio.setOnClickListener(this);
		contactButton = (ImageButton) findViewById(R.id.contact);
		contactButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				// Request code 1 is the value onActivityResult matches to treat the result as a
				// picked contact.
				startActivityForResult(intent, 1);

			}
		});
		redeemButton = (Button) findViewById(R.id.redeem_btn);
		redeemButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both spinners need a selection; otherwise the toast below is shown and nothing
				// is sent.
				if (operatorSpinner.getSelectedItem() != null && amountSpinner.getSelectedItem() != null) {
					rechargeNumber = numberInput.getText().toString();
					operator = operatorSpinner.getSelectedItem().toString();
					amount = amountSpinner.getSelectedItem().toString();

					// Every failed check, whether of balance or of input, leads to the popup
					// below.
					if (validateRecharge()) {

						if (NetworkUtil.isNetworkConnected(getApplicationContext())
								&& AppUtils.isUrlReachable(getApplicationContext(),
										AppConstants.testUrl)) {
							// The request only goes out when a network exists and the test URL is
							// reachable.
							HttpRequestTask request = new HttpRequestTask(RedeemActivity.this, RedeemActivity.this,
									AppConstants.redeemBalanceUrl, "POST", buildRechargeParams(), "Redeeming Your credits.");
							// This activity was passed as the callback, so the server reply is
							// handled in onResult.
							request.execute();
							// After a request goes out, the button stays disabled for 1800000 ms,
							// which is 30 minutes, before the posted runnable enables it again.
							redeemButton.setEnabled(false);
							redeemButton.postDelayed(new Runnable() {
								public void run() {
									redeemButton.setEnabled(true);
								}
							}, 1800000l);
						} else {
							AppUtils.showToast(getApplicationContext(), "Internet connection not available");
						}
					} else {
						showPopup("Your Account balance is not sufficient. Minimum Amount Required in your Zentora account is Rs 20. To earn more money download more Apps.");

					}
				} else {
					AppUtils.showToast(getApplicationContext(), "Select operator and redeem amount.");
				}
			}
		});
		// Both start as the activity title; drawerTitle is shown while the drawer is open, and
		// title is restored when it closes.
		title = drawerTitle = getTitle();

		// load slide menu items

		navTitles = getResources().getStringArray(R.array.nav_drawer_items);

		// nav drawer icons from resources
		navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		drawerList = (ListView) findViewById(R.id.list_slidermenu);

		navItems = new ArrayList<NavDrawerItem>();
		// Builds exactly 14 entries, indices 0 to 13, so both resource arrays need at least that
		// many items; navigateToSection relies on this same order, and -1 is the fallback when an
		// icon entry holds no resource.
		navItems.add(new NavDrawerItem(navTitles[0], navIcons.getResourceId(0, -1)));
		navItems.add(new NavDrawerItem(navTitles[1], navIcons.getResourceId(1, -1)));
		navItems.add(new NavDrawerItem(navTitles[2], navIcons.getResourceId(2, -1)));
		navItems.add(new NavDrawerItem(navTitles[3], navIcons.getResourceId(3, -1)));
		navItems.add(new NavDrawerItem(navTitles[4], navIcons.getResourceId(4, -1)));
		navItems.add(new NavDrawerItem(navTitles[5], navIcons.getResourceId(5, -1)));
		navItems.add(new NavDrawerItem(navTitles[6], navIcons.getResourceId(6, -1)));
		navItems.add(new NavDrawerItem(navTitles[7], navIcons.getResourceId(7, -1)));
		navItems.add(new NavDrawerItem(navTitles[8], navIcons.getResourceId(8, -1)));
		navItems.add(new NavDrawerItem(navTitles[9], navIcons.getResourceId(9, -1)));
		navItems.add(new NavDrawerItem(navTitles[10], navIcons.getResourceId(10, -1)));
		navItems.add(new NavDrawerItem(navTitles[11], navIcons.getResourceId(11, -1)));
		navItems.add(new NavDrawerItem(navTitles[12], navIcons.getResourceId(12, -1)));
		navItems.add(new NavDrawerItem(navTitles[13], navIcons.getResourceId(13, -1)));

		// Recycled only after every icon id has been read, since the TypedArray cannot be used
		// after recycle.
		navIcons.recycle();

		navAdapter = new DrawerListAdapter(getApplicationContext(), navItems);
		drawerList.setAdapter(navAdapter);

		drawerList.setOnItemClickListener(new DrawerItemClickListener());

		getActionBar().setDisplayHomeAsUpEnabled(true);

		// The toggle swaps the action bar title on open and close, and calls invalidateOptionsMenu
		// so the menu is rebuilt for the new state.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.app_name,
				R.string.app_name) {
			@Override
			public void onDrawerClosed(View view) {

				getActionBar().setTitle(title);

				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {

				getActionBar().setTitle(drawerTitle);

				invalidateOptionsMenu();
			}
		};

		drawerLayout.setDrawerListener(drawerToggle);

	}

	/**
	 * Passes only with an integer balance of at least 20 that covers the amount, a number of 1 to
	 * 10 characters, and a non-empty operator and amount. Example: balance "50" and amount "30"
	 * give 50 >= 20 and 50 - 30 = 20 >= 0, so only the length checks remain; balance "10" fails
	 * with "Balance Error". A balance of "0.0", which fetchBalance stores on failure, is not an
	 * int and ends in the NumberFormatException branch.
	 */
	private boolean validateRecharge() {
		try {
			try {
				if (Integer.parseInt(AppConstants.accountBalance) >= 20
						&& ((Integer.parseInt(AppConstants.accountBalance) - Integer.parseInt(amount)) >= 0)) {
					if (rechargeNumber.length() > 0 && rechargeNumber.length() <= 10 && amount.length() > 0
							&& operator.length() > 0) {

						valid = true;
					} else {
						errorMessage = "Input Error";
						valid = false;
					}
				} else {
					errorMessage = "Balance Error";
					valid = false;
				}
			} catch (NumberFormatException e) {
				// an unparsable balance or amount fails the check
				valid = false;
			}
		} catch (Exception e) {
			// ignored
		}

		return valid;
	}

	/**
	 * Handles only request code 1 from the contact picker: it reads the chosen contact row and, if
	 * the contact has phone numbers, cleans and formats each into the number field.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
			case (1):
				if (resultCode == Activity.RESULT_OK) {

					Uri contactData = data.getData();
					ContentResolver cr = getContentResolver();

					// managedQuery leaves the cursor to the activity's lifecycle, which is why it
					// is not closed here, unlike the phones cursor below.
					Cursor c = managedQuery(contactData, null, null, null, null);

					while (c.moveToNext()) {

						String contactId = c.getString(c.getColumnIndex(BaseColumns._ID));
						String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

						int hasPhoneColumn = c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
						String hasPhone = c.getString(hasPhoneColumn);

						// The flag is read as text and parsed; a value above 0 means phone rows
						// exist for this contact id.
						if (Integer.parseInt(hasPhone) > 0) {

							Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId },
									null);

							// Each phone row overwrites the field, so for a contact with several
							// numbers the last one read is what remains.
							while (phones.moveToNext()) {

								String phoneNumber = phones.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

								// removes spaces if there are in the phone number.
								String withoutSpaces = phoneNumber.replace(" ", "");
								// removes '-' if there are any.
								String withoutDashes = withoutSpaces.replace("-", "");
								// removes and space if there are more than one.
								String cleanedNumber = withoutDashes.replace("  ", "");
								// The result may be the text "Invalid MSISDN", which then goes
								// into the field as it is.
								phoneNumber = formatMsisdn(cleanedNumber, cleanedNumber.length());

								EditText enter_msisdn = (EditText) findViewById(R.id.enter_no);

								enter_msisdn.setText(phoneNumber);

							}
							phones.close();

						}

					}

				}

				break;

		}

	}

	/**
	 * Cuts the number down by its length: 10 characters stay, while 11 with a leading "0", 12 with
	 * a leading "91" and 13 with a leading "+91" lose that prefix; anything else returns "Invalid
	 * MSISDN". Example: "01234567890" has length 11 and starts with "0", so substring(1, 11) gives
	 * "1234567890". The length is taken from the argument, not from the string.
	 */
	public String formatMsisdn(String phoneNumber, int phoneNumberLength) {

		switch (phoneNumberLength) {
			case 10:
				break;

			case 11:
				if (phoneNumber.startsWith("0")) {
					phoneNumber = phoneNumber.substring(1, 11);
					break;
				}
				phoneNumber = "Invalid MSISDN";
				break;

			case 12:
				if (phoneNumber.startsWith("91")) {

					phoneNumber = phoneNumber.substring(2, 12);
					break;
				}
				phoneNumber = "Invalid MSISDN";
				break;

			case 13:
				if (phoneNumber.startsWith("+91")) {

					phoneNumber = phoneNumber.substring(3, 13);
					break;
				}

			// The 13-character case has no break when its prefix test fails, so it falls through
			// to here.
			default:
				phoneNumber = "Invalid MSISDN";
				break;
		}
		return phoneNumber;

	}

	/**
	 * Registered only on the two radio buttons, which is why the view can be cast to RadioButton.
	 */
	@Override
	public void onClick(View view) {

		boolean checked = ((RadioButton) view).isChecked();

		switch (view.getId()) {

			case R.id.rb_ownNumber:

				// Own number hides the picker and restores the user's number; other number clears
				// the field and shows the picker.
				contactButton.setVisibility(View.INVISIBLE);
				numberInput.setText(AppUtils.getUserNumber(getApplicationContext()));
				break;

			case R.id.rb_otherNumber:

				numberInput.setText("");

				contactButton.setVisibility(View.VISIBLE);

				break;

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainlist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle is asked first, so the home icon opens and closes the drawer before the menu
		// ids are checked.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action buttons
		switch (item.getItemId()) {
			case R.id.action_settings:
				return true;
			case R.id.home: {
				startActivity(new Intent(RedeemActivity.this, MainActivity.class));
				return true;
			}
			case R.id.offer: {
				startActivity(new Intent(RedeemActivity.this, SpacialOfferActivity.class));
				return true;
			}

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			navigateToSection(position);
		}
	}

	/**
	 * Positions follow the order of the 14 drawer items built in onCreate: 0 to 7 and 11 start
	 * activities with a fade, 8, 9, 10 and 12 open web pages, and 13 asks whether to exit.
	 */
	private void navigateToSection(int position) {

		switch (position) {

			case 0:
				startActivity(new Intent(RedeemActivity.this, MainActivity.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;

			case 1:
				startActivity(new Intent(RedeemActivity.this, SpacialOfferActivity.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;

			case 2:
				startActivity(new Intent(RedeemActivity.this, ProfileActivity.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;

			case 3:
				startActivity(new Intent(RedeemActivity.this, BalanceActivity.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;

			case 4:
				startActivity(new Intent(RedeemActivity.this, InviteActivity.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;

			case 5:
				startActivity(new Intent(RedeemActivity.this, DualActivity.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;

			case 6:
				startActivity(new Intent(RedeemActivity.this, MessageActivity.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
				
			case 7:
				startActivity(new Intent(RedeemActivity.this, AccountSummry.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;


			case 8:
				// Built from the package name, so it points at this app's own store listing.
				String url = "http://play.google.com/store/apps/details?id=" + getPackageName();
				AppUtils.openInBrowser(this, url);
				break;

			case 9:
				AppUtils.openInBrowser(this, AppConstants.privacyUrl);
				break;

			case 10:
				AppUtils.openInBrowser(this, AppConstants.faqUrl);
				break;

			case 11:
				startActivity(new Intent(RedeemActivity.this, FeedbackFragment.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;

			case 12:
				AppUtils.openInBrowser(this, AppConstants.termsUrl);
				break;

			case 13: {
				showExitDialog();
				break;
			}

		}

	}

	@Override
	public void setTitle(CharSequence title) {
		// Stored so that onDrawerClosed can put this title back after the drawer title was shown.
		this.title = title;
		getActionBar().setTitle(title);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer's restored open or closed state, which is
		// only known after onCreate.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	public void showExitDialog() {

		AlertDialog.Builder dialog = new AlertDialog.Builder(RedeemActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		dialog.setTitle("Do You Want To Exit....");
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// finishAffinity closes this activity and the ones below it in the task that share
				// its affinity; it needs API 16, hence the lint suppression.
				RedeemActivity.this.finishAffinity();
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
	public void onPause() {
		super.onPause();
	}

	/**
	 * Runs the balance request off the main thread, then writes the result to
	 * AppConstants.accountBalance on the main thread; a failure, a non-200 status or an empty body
	 * stores "0.0".
	 */
	private void fetchBalance() {

		new AsyncTask<Void, Void, Bundle>() {

			@Override
			protected Bundle doInBackground(Void... params) {

				return loadBalance(params);
			}

			@Override
			protected void onPostExecute(Bundle bundle) {
				applyBalance(bundle);
			}

			protected Bundle loadBalance(Void... params) {
				Bundle bundle = null;
				// An exception from the request leaves bundle null, which applyBalance treats as a
				// failed request.
				try {
					bundle = new HttpRequester().sendRequest(AppConstants.userAccountBalanceUrl, "POST",
							buildBalanceParams());
				} catch (Exception e) {
					// we will do nothing on error
				}

				return bundle;

			}

			protected void applyBalance(Bundle result) {
				if (result == null) {
					// the request failed
					AppConstants.accountBalance = "0.0";
					return;
				}
				String statusCode = result.getString(AppConstants.statusCodeKey);
				String responseBody = result.getString(AppConstants.responseBodyKey);

				if (statusCode.equalsIgnoreCase("200") && !responseBody.equalsIgnoreCase("")) {
					// The raw body is stored as the balance, and validateRecharge later needs it
					// to parse as an int.
					AppConstants.accountBalance = responseBody;

				} else {

					AppConstants.accountBalance = "0.0";
				}

			}
		}.execute(null, null, null);
	}

	/**
	 * Two numbers are sent: the msisdn key carries the user's own number, and msisdn_recharge
	 * carries the number being recharged.
	 */
	private List<NameValuePair> buildRechargeParams() {
		List<NameValuePair> rechargeparams = new ArrayList<NameValuePair>();
		rechargeparams.add(new BasicNameValuePair(AppConstants.imeiKey, AppUtils.getDeviceImei(this)));
		rechargeparams.add(new BasicNameValuePair(AppConstants.msisdnKey, AppUtils.getUserNumber(this)));

		rechargeparams.add(new BasicNameValuePair("transId", AppUtils.generateUuid()));
		rechargeparams.add(new BasicNameValuePair(AppConstants.deviceIdKey, AppUtils.getRegistrationId(this)));
		rechargeparams.add(new BasicNameValuePair("datetime", AppUtils.getCurrentDateTime()));

		rechargeparams.add(new BasicNameValuePair("msisdn_recharge", rechargeNumber));
		rechargeparams.add(new BasicNameValuePair("operator", operator));
		rechargeparams.add(new BasicNameValuePair("amount", amount));
		return rechargeparams;
	}

	private List<NameValuePair> buildBalanceParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Here the device-id key carries the IMEI, whereas buildRechargeParams sends the
		// registration id under the same key.
		params.add(new BasicNameValuePair(AppConstants.deviceIdKey, AppUtils.getDeviceImei(getApplicationContext())));
		params.add(new BasicNameValuePair(AppConstants.msisdnKey, AppUtils.getUserNumber(getApplicationContext())));
		return params;
	}

	/**
	 * Expects a comma-separated body whose second field is the new balance. Example: a body of
	 * "X,45" sets the balance to "45" and shows the success popup; a body with no comma throws
	 * ArrayIndexOutOfBoundsException and shows the retry toast; a first field of "UNAUTHORIZED
	 * ACCESS" does nothing. A null, empty or non-200 result shows the connection error.
	 */
	@Override
	public void onResult(Bundle result) {
		if (result != null && !result.isEmpty() && result.get(AppConstants.statusCodeKey).toString().equalsIgnoreCase("200")) {
			String data[] = result.getString(AppConstants.responseBodyKey).split(",");
			if (!data[0].equalsIgnoreCase("UNAUTHORIZED ACCESS")) {

				try {
					AppConstants.accountBalance = data[1];
					showPopup("Your Request submitted successfully.Mobile will recharge within 48 hrs.");

				} catch (ArrayIndexOutOfBoundsException e) {
					AppUtils.showToast(this, "Invalid request.Try again later.");
				} catch (Exception e) {
					// will do nothing on other exceptions.
				}

			}
		} else {
			AppUtils.showToast(this, "Connection Error.");
		}

	}

	/**
	 * Each call creates a new PopupWindow and keeps only the latest in the field, which the
	 * dismiss button and the touch interceptor close.
	 */
	public void showPopup(String message) {

		LayoutInflater inflater = getLayoutInflater();
		View popupView = inflater.inflate(R.layout.screen_popup, null);
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		TextView message_box = (TextView) popupView.findViewById(R.id.alert_text);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		message_box.setText(message);
		Button btnDismiss = (Button) popupView.findViewById(R.id.done_btn);
		btnDismiss.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A button-press event dismisses the popup and consumes the event; other touches
				// return false and go on as usual.
				if (event.getAction() == MotionEvent.ACTION_BUTTON_PRESS) {
					popupWindow.dismiss();
					return true;
				}

				return false;
			}
		});

		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

	}
	@Override
	protected void onResume() {
		
		if (NetworkUtil.isNetworkConnected(getApplicationContext()))
			fetchBalance();
		super.onResume();
	}


}

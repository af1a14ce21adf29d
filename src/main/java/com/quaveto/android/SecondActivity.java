/*
 * Registration screen: the user ticks the terms checkbox, enters a 10-digit mobile number and taps
 * the enter button, which starts a background request for a Google Cloud Messaging registration
 * token. The token, together with device, installed-app and campaign values, is posted to the
 * register URL through HttpRequestTask, and the reply comes back to onResult. On a "200" status
 * the token, app version code, a profile row and the mobile number are saved, a verify dialog is
 * shown, and a five-second timer then opens MainActivity. The static recordStore and
 * registrationId, and the fields written on the background thread, tie these steps together, so
 * onResult assumes the form was set up and registration has already run.
 */
package com.quaveto.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.quaveto.database.DatabaseHelper;
import com.quaveto.model.UserProfile;
import com.quaveto.util.AppConstants;
import com.quaveto.util.AppUtils;
import com.quaveto.util.HttpRequestTask;
import com.quaveto.util.NetworkUtil;
import com.quaveto.util.ReferrerParams;
import com.quaveto.util.ResultCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Serves as the click listener for the enter button and as the ResultCallback whose onResult
 * handles the outcome of the registration post.
 */
public class SecondActivity extends Activity implements OnClickListener,
		ResultCallback<String> {

	/**
	 * Static and created only in onCreate's success path or the Settings button handler; onResult
	 * writes the profile through it, so one of those must have run first.
	 */
	public static DatabaseHelper recordStore;

	/**
	 * Shown in onClick and dismissed in onPostExecute whether registration succeeds or fails.
	 */
	ProgressDialog registerDialog;
	/**
	 * Shown only after a "200" reply and dismissed by the timer in onResult.
	 */
	ProgressDialog verifyDialog;

	/**
	 * Re-read from the EditText on each tap and copied to AppConstants.userMobileNumber, which
	 * buildParams and onResult read.
	 */
	public String mobileNumber;

	/**
	 * Keys for the preferences file returned by getPrefs.
	 */
	private static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";

	/**
	 * Set in onCreate's success path only; registerInBackground creates it lazily when the
	 * Settings path left it null.
	 */
	GoogleCloudMessaging gcmClient;
	String referralUrl;
	/**
	 * Written on the AsyncTask's background thread and read later on the main thread by onResult.
	 */
	private static String registrationId;

	/**
	 * Holds either the token or the "Error :" text; onResult stores it as the profile's full name.
	 */
	private String registrationResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The && short-circuits, so without a network checkPlayServices is not called here; when
		// it is called and fails, it may show a dialog or finish the activity.
		if (NetworkUtil.isNetworkConnected(getApplicationContext())&&checkPlayServices()) {
			
			recordStore = new DatabaseHelper(getApplicationContext());
			
			gcmClient = GoogleCloudMessaging.getInstance(this);
			setContentView(R.layout.activity_second);
			// Must follow setContentView, because setupCheckBox looks up views in the inflated
			// layout.
			setupCheckBox();
			Button nextButton = (Button) findViewById(R.id.enter_btn);

			TextView tnc = (TextView) findViewById(R.id.tnc);
			tnc.setClickable(true);
			// LinkMovementMethod makes the anchor produced by Html.fromHtml respond to taps.
			tnc.setMovementMethod(LinkMovementMethod.getInstance());
			String text = "<a href='http://www.rewardsapp.example/terms.php'> Terms And Conditions </a>";
			tnc.setText(Html.fromHtml(text));

			TextView privacy = (TextView) findViewById(R.id.privacy);
			privacy.setClickable(true);
			privacy.setMovementMethod(LinkMovementMethod.getInstance());
			String text2 = "<a href='http://www.rewardsapp.example/privacy.php'> Privacy Policy </a>";
			privacy.setText(Html.fromHtml(text2));

			nextButton.setOnClickListener(this);
		} else {
			// With a connection, checkPlayServices has already failed above; without one it runs
			// here, so the Play services message wins over the data connection error.
			if (NetworkUtil.isNetworkConnected(getApplicationContext()) || checkPlayServices() == false)
				AppUtils.showToast(getApplicationContext(),
						"Please update your google play services");
			else
				showDataConnectionError();
		}

	}

	/**
	 * Ties the enter button's enabled state to the checkbox; it changes only on a checkbox click,
	 * so the initial state comes from the layout.
	 */
	public void setupCheckBox() {
		final CheckBox ch = (CheckBox) findViewById(R.id.checkBox1);
		final Button enter_button = (Button) findViewById(R.id.enter_btn);

		ch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					enter_button.setEnabled(true);
				} else {
					enter_button.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		EditText mobile = (EditText) findViewById(R.id.mobile_no);
		mobileNumber = mobile.getText().toString();
		// Only the character count is tested: "98765" gets the 10-digit toast, while any ten
		// characters pass on to registration.
		if (mobileNumber.isEmpty()) {
			AppUtils.showToast(getApplicationContext(), "Enter Mobile No.");

		} else if (mobileNumber.length() != 10) {
			AppUtils.showToast(getApplicationContext(),
					"Mobile No. should be 10 digit");

		} else {
			// Set before registration starts because buildParams and onResult read the number from
			// AppConstants, not from this field.
			AppConstants.userMobileNumber = mobileNumber;
			registerDialog = new ProgressDialog(this);
			// Not cancelable, so the form cannot be tapped again while the token request runs.
			registerDialog.setCancelable(false);
			registerDialog.setMessage("Registering please wait....");
			registerDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			registerDialog.setIndeterminate(true);
			Drawable d = getResources().getDrawable(
					R.drawable.spinner);
			registerDialog.setIndeterminateDrawable(d);
			registerDialog.show();
			registerInBackground();

		}
	}

	/**
	 * Offers data settings or closes the activity when onCreate could not build the form.
	 */
	public void showDataConnectionError() {
		AlertDialog.Builder errorAlertBox = new AlertDialog.Builder(this);
		errorAlertBox.setTitle("Data Connection Error");
		errorAlertBox
				.setMessage("RewardsApp needs access to your data services.Please turn on data access.");
		errorAlertBox.setIcon(R.drawable.ic_launcher);
		errorAlertBox.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent dataIntent = new Intent(
								Settings.ACTION_DATA_ROAMING_SETTINGS);
						startActivity(dataIntent);
						// Runs right after startActivity, not on return, building the same form
						// onCreate skipped: layout, recordStore, checkbox and enter listener.
						setContentView(R.layout.activity_second);
						recordStore = new DatabaseHelper(getApplicationContext());
						setupCheckBox();
						findViewById(R.id.enter_btn).setOnClickListener(SecondActivity.this);

					}
				});
		errorAlertBox.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel ends the activity without any registration.
						finish();

					}
				});
		errorAlertBox.show();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	public void onResult(Bundle data) {
		// Success needs a non-null, non-empty bundle whose status code value reads "200" ignoring
		// case; every other reply only shows the toast.
		if (data != null && !data.isEmpty()
				&& data.get(AppConstants.statusCodeKey).toString().equalsIgnoreCase("200")) {

			// Saves the token together with the current version code from getAppVersion.
			storeRegistration(getApplicationContext(), registrationId);
			UserProfile uProfile = new UserProfile();
			uProfile.setFullName(registrationResult);
			uProfile.setUserName(AppUtils
					.getGoogleAccountName(getApplicationContext()));
			uProfile.setMobileNumber(AppConstants.userMobileNumber);
			uProfile.setEmailAddress("");
			recordStore.addProfile(uProfile);
			storeMobileNumber(getApplicationContext(), mobileNumber);
			verifyDialog = new ProgressDialog(this);
			verifyDialog.setCancelable(false);
			verifyDialog
					.setMessage("Verifying your mobile..Max wait time 30 seconds");
			verifyDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			verifyDialog.setIndeterminate(true);
			Drawable d = getResources().getDrawable(
					R.drawable.spinner);
			verifyDialog.setIndeterminateDrawable(d);
			verifyDialog.show();
			// Runs 5000 ms in total with a no-op tick each 1000 ms; onFinish moves on only if the
			// verify dialog is still showing, so a dismissed dialog leaves the user on this
			// screen.
			new CountDownTimer(5000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				};

				@Override
				public void onFinish() {
					if (verifyDialog.isShowing()) {
						verifyDialog.dismiss();
						Intent mainIntent = new Intent(SecondActivity.this,
								MainActivity.class);
						startActivity(mainIntent);
						SecondActivity.this.finish();
					}
				}
			}.start();

		} else {
			AppUtils.showToast(this, "Internet Connection Error.Please try again later.");

		}

	}

	/**
	 * Builds the POST body in add order; result is the GCM token and becomes the device token
	 * value. The email entry uses the literal key "email" rather than an AppConstants key.
	 */
	private List<NameValuePair> buildParams(String result) {
		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair(AppConstants.msisdnKey,
				AppConstants.userMobileNumber));
		urlParameters.add(new BasicNameValuePair(AppConstants.deviceIdKey,
				AppUtils.getDeviceImei(this)));
		urlParameters.add(new BasicNameValuePair(
				AppConstants.deviceTokenKey, result));
		urlParameters.add(new BasicNameValuePair(AppConstants.deviceTypeKey, "ANDROID"));
		urlParameters.add(new BasicNameValuePair(AppConstants.appVersionKey,
				AppUtils.getAppVersion(getApplicationContext())));
		urlParameters.add(new BasicNameValuePair(AppConstants.timeZoneKey,
				AppUtils.getTimeZone()));
		urlParameters.add(new BasicNameValuePair(AppConstants.androidVersionKey,
				AppUtils.getAndroidVersion()));
		urlParameters.add(new BasicNameValuePair(AppConstants.deviceNameKey,
				AppUtils.getDeviceName()));
		urlParameters.add(new BasicNameValuePair(AppConstants.alreadyInstalledAppsKey,
				AppUtils.getInstalledApps(getApplicationContext())));
		urlParameters.add(new BasicNameValuePair(AppConstants.networkTypeKey,
				AppUtils.getNetworkType(getApplicationContext())));
		urlParameters.add(new BasicNameValuePair(AppConstants.operatorKey, AppUtils
				.getOperator(getApplicationContext())));
		urlParameters.add(new BasicNameValuePair(AppConstants.countryCodeKey, AppUtils
				.getSimCountryCode(getApplicationContext())));
		urlParameters.add(new BasicNameValuePair("email", AppUtils
				.getGoogleAccountName(this)));
		urlParameters.add(new BasicNameValuePair(AppConstants.referralIdKey,
				AppUtils.getReferralId(getApplicationContext())));
		urlParameters.add(new BasicNameValuePair(
				AppConstants.alreadyInstalledPackageKey, AppUtils.getInstalledPackages(this)));

		// Campaign values come from ReferrerParams as they are at the moment of the post.
		urlParameters.add(new BasicNameValuePair(AppConstants.sourceKey, ReferrerParams.getSource()));
		// The same ReferrerParams.getSource value is sent under both the source key and the utm
		// source key.
		urlParameters.add(new BasicNameValuePair(AppConstants.utmSourceKey, ReferrerParams
				.getSource()));
		urlParameters.add(new BasicNameValuePair(AppConstants.utmMediumKey, ReferrerParams
				.getMedium()));
		urlParameters.add(new BasicNameValuePair(AppConstants.utmTermKey, ReferrerParams.getTerm()));
		urlParameters.add(new BasicNameValuePair(AppConstants.utmContentKey, ReferrerParams
				.getContent()));
		urlParameters.add(new BasicNameValuePair(AppConstants.utmCampaignKey,
				ReferrerParams.getCampaign()));
		urlParameters.add(new BasicNameValuePair(AppConstants.gclidKey, ReferrerParams.getGclid()));

		return urlParameters;
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		// Returns true only for ConnectionResult.SUCCESS; both failure branches return false, but
		// only the unsupported-device branch finishes the activity. The value 9000 is the request
		// code given to the error dialog.
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		boolean isEnabled = true;
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						9000).show();
			} else {
				Log.i("GCMERROR",
						"This device is not supported.");
				finish();
			}
			isEnabled = false;
		}
		return isEnabled;
	}

	/**
	 * The file is named after this class's simple name, keeping the registration values apart from
	 * the "MyPref" file used for the mobile number.
	 */
	private SharedPreferences getPrefs(Context context) {
		return getSharedPreferences(SecondActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		// Reads this package's own versionCode; a NameNotFoundException is rethrown unchecked, so
		// storeRegistration would throw as well.
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * register blocks on the network, so it runs in doInBackground, while onPostExecute runs back
	 * on the main thread to touch the dialog and start the post.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String msg = "";

				try {
					if (gcmClient == null) {
						gcmClient = GoogleCloudMessaging
								.getInstance(getApplicationContext());
					}
					// The token is written to both static and instance fields because onResult
					// reads registrationId and registrationResult after the post finishes.
					registrationId = gcmClient
							.register("YOUR_GCM_SENDER_ID");

					msg=registrationId;
					registrationResult=registrationId;

				} catch (IOException ex) {
					// The "Error :" prefix is the marker onPostExecute tests to choose between
					// posting and showing a toast.
					msg = "Error :" + ex.getMessage();
					registrationResult=msg;
				}

				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				// Dismissed before branching so the spinner goes away in both outcomes.
				registerDialog.dismiss();
				if (msg.startsWith("Error :") == false) {
						List<NameValuePair> urlParameters = buildParams(msg);
						// Parameters built from the token are posted to the register URL, with a
						// message to show while processing.
						HttpRequestTask post = new HttpRequestTask(
								SecondActivity.this,
								SecondActivity.this,
								AppConstants.registerUserUrl, "POST", urlParameters, "Processing your request");
						post.execute();
					
				} else {
					Toast.makeText(getApplicationContext(), "Connection: " + msg,
							Toast.LENGTH_LONG).show();

				}
			};

		}.execute(null, null, null);
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	private void storeRegistration(Context context, String regId) {
		final SharedPreferences prefs = getPrefs(context);
		int appVersion = getAppVersion(context);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		// Stores referralUrl under the key "refferalURL" as written; readers must use that exact
		// spelling.
		editor.putString("refferalURL", referralUrl);
		// commit writes synchronously on the main thread before the profile is added.
		editor.commit();

	}

	private void storeMobileNumber(Context context, String mobileNumber) {
		// Uses the separate "MyPref" file, storing the number under "usernumber".
		SharedPreferences settings = getSharedPreferences("MyPref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("usernumber", mobileNumber);
		editor.commit();

	}

}

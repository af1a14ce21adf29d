/*
 * Shows a splash screen and, after a 1.5 second Timer delay, sends the user on. With no network it
 * goes to MainActivity; with a network and no stored user number it goes to SecondActivity;
 * otherwise it goes to MainActivity carrying the response of a POST to
 * AppConstants.pushPromotionUrl. The routing runs on the Timer's background thread, so that
 * request does not block the UI thread. onPause cancels a pending timer while the screen is on,
 * and onResume schedules it again if routing has not happened yet. Preferences stored under
 * SecondActivity's name supply the registration ID, the OTP and the verification flag.
 */
package com.quaveto.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;

import com.quaveto.util.AppConstants;
import com.quaveto.util.AppUtils;
import com.quaveto.util.HttpRequester;
import com.quaveto.util.NetworkUtil;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Front extends Activity {
	private Timer splashTimer;
	/**
	 * Delay in milliseconds before the routing task runs.
	 */
	private long splashDelayMs = 1500;
	/**
	 * Set just before routing starts an activity, and onResume treats a non-null value as already
	 * routed, so it does not schedule again.
	 */
	private Intent nextIntent;
	private String storedUserId;
	private String verificationStatus = "NO";
	private EasyTracker tracker = null;

	public void onStart() {
		tracker = EasyTracker.getInstance(this);
		super.onStart();
		tracker.set("&cd", "Splash Activity");
		tracker.send(MapBuilder.createAppView().build());
	}

	String registrationId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_front);
		registrationId = getRegistrationId(getApplicationContext());
		storedUserId = AppUtils.getUserNumber(getApplicationContext());

		// The preference file is named after SecondActivity, and getGcmPreferences reads the same
		// file.
		SharedPreferences prefs = getSharedPreferences(SecondActivity.class
				.getSimpleName(), Context.MODE_PRIVATE);
		otp = prefs.getString("OTP", "");

		verificationStatus = prefs.getString("verificationFlag", "NO");

		// No timer is started while another app is in the foreground; onResume tries again when
		// this screen returns.
		if (!AppUtils.isOtherAppInForeground(this)) {
			scheduleSplash();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {

			if (splashTimer != null) {
				splashTimer.cancel();
			}
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		PowerManager powerManager = (PowerManager) Front.this
				.getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = powerManager.isScreenOn();
		// With the screen off, the timer keeps running. Setting it to null lets onResume schedule
		// a fresh 1500 ms delay. For example, leaving after 1000 ms with the screen on throws away
		// that progress, and the full delay starts over on return.
		if (isScreenOn && splashTimer != null) {
			splashTimer.cancel();
			splashTimer = null;
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A timer that onPause cancelled before it routed is scheduled again.
		if (splashTimer == null && nextIntent == null && !AppUtils.isOtherAppInForeground(this)) {
			scheduleSplash();
		}
	}

	public void scheduleSplash() {

		TimerTask task = new TimerTask() {
			public void run() {
				if (NetworkUtil.isNetworkConnected(Front.this)) {

					// An empty stored user number sends the user to SecondActivity instead of the
					// promotion request.
					if (storedUserId.equalsIgnoreCase("")) {
						nextIntent = new Intent(Front.this,
								SecondActivity.class);
						startActivity(nextIntent);

					} else {
						HttpRequester pushRequester = new HttpRequester();
						// This request blocks, which is acceptable here because the TimerTask runs
						// off the main thread. The returned Bundle is passed on as the bundle
						// extra.
						Bundle bundle = pushRequester.sendRequest(
								AppConstants.pushPromotionUrl, "POST",
								buildParams());
						nextIntent = new Intent(Front.this, MainActivity.class);
						nextIntent.putExtra("bundle", bundle);
						startActivity(nextIntent);

					}

				} else {
					nextIntent = new Intent(Front.this, MainActivity.class);
					startActivity(nextIntent);
				}
			}
		};
		// Each call makes a new Timer, and onPause and onKeyDown cancel only the Timer currently
		// held in this field.
		splashTimer = new Timer();
		splashTimer.schedule(task, splashDelayMs);
	}

	/**
	 * Gets the stored registration ID, if there is one.
	 *
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGcmPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i(Front.class.getSimpleName(), "Registration not found.");
			return "";
		}
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		return registrationId;
	}

	private static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";

	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getGcmPreferences(Context context) {
		return getSharedPreferences(SecondActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// A missing package for this app is rethrown as a RuntimeException instead of a
			// checked exception.
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private List<NameValuePair> buildParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Each call builds a new list of two pairs, the device IMEI and the stored user number,
		// under the AppConstants key names.
		params.add(new BasicNameValuePair(AppConstants.deviceIdKey, AppUtils
				.getDeviceImei(this)));
		params.add(new BasicNameValuePair(AppConstants.msisdnKey, AppUtils
				.getUserNumber(this)));
		return params;
	}

	String otp = "";

}

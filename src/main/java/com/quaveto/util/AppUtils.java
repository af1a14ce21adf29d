package com.quaveto.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Static helpers for the stored user data, the device details sent to the server and a few
 * common actions.
 */
public class AppUtils {

	static final String referralUrlKey = "referral_url";

	/**
	 * @return the number SecondActivity stored under "usernumber" in "MyPref", or "" when none
	 */
	public static String getUserNumber(Context context) {
		return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("usernumber", "");
	}

	/**
	 * @return the GCM registration id SecondActivity stored in its preferences, or "" when none
	 */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences("SecondActivity", Context.MODE_PRIVATE)
				.getString("registration_id", "");
	}

	/**
	 * @return the referral link kept by ReferralFetchTask, or "" when none
	 */
	public static String getReferralUrl(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(referralUrlKey, "");
	}

	/**
	 * @return the referralID parameter of the stored install referrer, or "" when none
	 */
	public static String getReferralId(Context context) {
		String referrer = PreferenceManager.getDefaultSharedPreferences(context).getString("referrer", "");
		String referralId = Uri.parse("?" + referrer).getQueryParameter(AppConstants.referralIdKey);
		return referralId == null ? "" : referralId;
	}

	/**
	 * @return true when a process of another app is in the foreground
	 */
	public static boolean isOtherAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes != null) {
			for (RunningAppProcessInfo process : processes) {
				if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& !process.processName.equals(context.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Asks the url on a worker thread, so it may be called from the main thread, and waits at
	 * most five seconds for the answer.
	 * @return true when the url answered with status 200
	 */
	public static boolean isUrlReachable(Context context, final String url) {
		final Bundle[] result = new Bundle[1];
		Thread probe = new Thread(new Runnable() {
			@Override
			public void run() {
				result[0] = new HttpRequester().sendRequest(url, "GET", null);
			}
		});
		probe.start();
		try {
			probe.join(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		Bundle answer = result[0];
		return answer != null && "200".equals(answer.getString(AppConstants.statusCodeKey));
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void openInBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static String generateUuid() {
		return UUID.randomUUID().toString();
	}

	public static String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
	}

	public static String getDeviceImei(Context context) {
		try {
			return telephony(context).getDeviceId();
		} catch (SecurityException e) {
			// newer systems keep the IMEI from ordinary apps
			return "";
		}
	}

	public static String getSimCountryCode(Context context) {
		return telephony(context).getSimCountryIso();
	}

	public static String getOperator(Context context) {
		return telephony(context).getNetworkOperatorName();
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * @return the type name of the active network, such as "WIFI" or "MOBILE", or "" when none
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		return network == null ? "" : network.getTypeName();
	}

	/**
	 * @return the name of the first Google account on the device, or "" when none
	 */
	public static String getGoogleAccountName(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		return accounts.length == 0 ? "" : accounts[0].name;
	}

	/**
	 * Looks up the last known location through Geocoder.
	 * @return a map with "City" and "FullAddress", each "" where nothing is known
	 */
	public static HashMap<String, String> getAddressMap(Context context) {
		HashMap<String, String> addressMap = new HashMap<String, String>();
		addressMap.put("City", "");
		addressMap.put("FullAddress", "");
		try {
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location == null)
					continue;
				List<Address> addresses = new Geocoder(context, Locale.getDefault())
						.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					List<String> lines = new ArrayList<String>();
					for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
						lines.add(address.getAddressLine(i));
					addressMap.put("City", address.getLocality() == null ? "" : address.getLocality());
					addressMap.put("FullAddress", TextUtils.join(", ", lines));
				}
				break;
			}
		} catch (Exception e) {
			// no permission, no provider or no geocoder: the address stays unknown
		}
		return addressMap;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * @return the default time zone's current offset from UTC in seconds
	 */
	public static String getTimeZone() {
		return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
	}

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * @return the labels of the installed apps, comma-separated
	 */
	public static String getInstalledApps(Context context) {
		PackageManager packageManager = context.getPackageManager();
		List<String> labels = new ArrayList<String>();
		for (ApplicationInfo app : packageManager.getInstalledApplications(0))
			labels.add(String.valueOf(app.loadLabel(packageManager)));
		return TextUtils.join(",", labels);
	}

	/**
	 * @return the package names of the installed apps, comma-separated
	 */
	public static String getInstalledPackages(Context context) {
		List<String> packages = new ArrayList<String>();
		for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0))
			packages.add(app.packageName);
		return TextUtils.join(",", packages);
	}
}

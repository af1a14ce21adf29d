// Stand-in for Google Play services push (com.google.android.gms.gcm.GoogleCloudMessaging).
// register gives this install one registration id, generated once and kept in a
// SharedPreferences file of the stand-in's own, so the same install gets the same id again.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private static final String TAG = "GoogleCloudMessaging";
	private static final String PREFS_NAME = "gcm_stand_in";
	private static final String REG_ID_KEY = "registration_id";

	private static GoogleCloudMessaging instance;

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			Context appContext = context.getApplicationContext();
			instance = new GoogleCloudMessaging(appContext != null ? appContext : context);
		}
		return instance;
	}

	/**
	 * Returns this install's registration id, creating it on the first call.
	 */
	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("No sender id given");
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String regId = prefs.getString(REG_ID_KEY, "");
		if (regId.isEmpty()) {
			regId = "reg-" + UUID.randomUUID().toString();
			if (!prefs.edit().putString(REG_ID_KEY, regId).commit()) {
				throw new IOException("Could not store the registration id");
			}
		}
		Log.i(TAG, "registered " + regId);
		return regId;
	}
}

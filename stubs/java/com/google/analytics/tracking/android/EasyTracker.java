// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.EasyTracker).
// Keeps the fields set and the hits sent in memory and logs them; nothing is sent anywhere.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker {

	private static final String TAG = "EasyTracker";

	private static EasyTracker instance;

	private final Map<String, String> fields = new HashMap<String, String>();
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	private EasyTracker() {
	}

	/**
	 * One tracker for the whole process, whatever context asks for it.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	/**
	 * The field is kept and added to every hit sent after this.
	 */
	public synchronized void set(String key, String value) {
		fields.put(key, value);
		Log.i(TAG, "set " + key + "=" + value);
	}

	/**
	 * The hit, with the fields set so far, is kept in the list and logged.
	 */
	public synchronized void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(fields);
		if (hit != null) {
			sent.putAll(hit);
		}
		hits.add(sent);
		Log.i(TAG, "hit " + hits.size() + ": " + sent);
	}

	public synchronized void activityStop(Activity activity) {
		Log.i(TAG, "activityStop " + (activity == null ? "null" : activity.getClass().getSimpleName()));
	}
}

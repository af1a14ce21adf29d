// Stand-in for an unnamed outside library that BalanceFragment calls on resume and pause.
// Its real name is unknown, so the name the app calls (com.a.a.c.a_2) is kept. It only logs.
package com.a.a.c;

import android.app.Activity;
import android.util.Log;

public class a_2 {

	private static final String TAG = "a_2";

	private a_2() {
	}

	/**
	 * Called when the activity pauses.
	 */
	public static void a(Activity activity) {
		Log.i(TAG, "pause " + name(activity));
	}

	/**
	 * Called when the activity resumes.
	 */
	public static void b(Activity activity) {
		Log.i(TAG, "resume " + name(activity));
	}

	private static String name(Activity activity) {
		return activity == null ? "null" : activity.getClass().getSimpleName();
	}
}

package com.quaveto.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Stores the install referrer that the store broadcasts after install, where ReferrerParams and
 * AppUtils.getReferralId read it.
 */
public class ReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("referrer", referrer).commit();
		}
	}
}

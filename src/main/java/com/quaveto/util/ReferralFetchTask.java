/*
 * On a background thread, posts the stored number and device id to the invite URL and returns the
 * response body. onPostExecute, back on the main thread, stores a non-empty body under the key
 * that getReferralUrl reads.
 */
package com.quaveto.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the server for the user's referral link and keeps a non-empty answer, which
 * AppUtils.getReferralUrl then returns.
 */
public class ReferralFetchTask extends AsyncTask<Void, Void, String> {

	@Override
	protected String doInBackground(Void... params) {
		Context context = AppController.getInstance();
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair(AppConstants.msisdnKey, AppUtils.getUserNumber(context)));
		requestParams.add(new BasicNameValuePair(AppConstants.deviceIdKey, AppUtils.getDeviceImei(context)));
		// sendRequest runs on this worker thread, since network calls may not run on the main
		// thread.
		Bundle result = new HttpRequester().sendRequest(AppConstants.inviteUrl, "POST", requestParams);
		return result.getString(AppConstants.responseBodyKey);
	}

	@Override
	protected void onPostExecute(String referralUrl) {
		// A null or empty body leaves any link stored earlier in place.
		if (referralUrl != null && !referralUrl.isEmpty()) {
			AppController.getPreferences().edit().putString(AppUtils.referralUrlKey, referralUrl).commit();
		}
	}
}

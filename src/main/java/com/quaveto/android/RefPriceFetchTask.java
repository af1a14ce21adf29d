package com.quaveto.android;

import android.os.AsyncTask;

import com.quaveto.util.AppConstants;
import com.quaveto.util.AppController;
import com.quaveto.util.HttpRequester;

/**
 * Asks the server for the price paid for a referral and stores a non-empty answer under
 * "REF_PRICE", where InviteFragment reads it.
 */
public class RefPriceFetchTask extends AsyncTask<Void, Void, String> {

	@Override
	protected String doInBackground(Void... params) {
		return new HttpRequester().sendRequest(AppConstants.referPriceUrl, "POST", null)
				.getString(AppConstants.responseBodyKey);
	}

	@Override
	protected void onPostExecute(String price) {
		if (price != null && !price.isEmpty()) {
			AppController.getPreferences().edit().putString("REF_PRICE", price).commit();
		}
	}
}

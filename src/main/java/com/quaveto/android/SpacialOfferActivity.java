/*
 * Sends the device id and the stored number to the CPL promotion URL through HttpRequestTask, with
 * this activity as the callback. onResult then saves the answer and fills the list with
 * MainActivity's parsing, row and tap helpers. The list stays empty until a 200 answer arrives.
 */
package com.quaveto.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.quaveto.util.AppConstants;
import com.quaveto.util.AppController;
import com.quaveto.util.AppUtils;
import com.quaveto.util.HttpRequestTask;
import com.quaveto.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * The special (CPL) offers: asked from the server on every start, saved, and listed through
 * CplListAdapter. A tapped offer opens its action URL.
 */
public class SpacialOfferActivity extends Activity implements ResultCallback<String> {

	private ListView offerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		offerList = new ListView(this);
		// The list is the content view from the start, so onResult only has to set its adapter and
		// listener.
		setContentView(offerList);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(AppConstants.deviceIdKey, AppUtils.getDeviceImei(this)));
		params.add(new BasicNameValuePair(AppConstants.msisdnKey, AppUtils.getUserNumber(this)));
		new HttpRequestTask(this, this, AppConstants.cplPushPromotionUrl, "POST", params,
				"Getting special offers").execute();
	}

	@Override
	public void onResult(Bundle result) {
		// This returns before saveCplOffers, so a failed request stores nothing and the list stays
		// empty.
		if (result == null || !"200".equals(result.getString(AppConstants.statusCodeKey))) {
			AppUtils.showToast(this, "Connection Error");
			return;
		}
		String answer = result.getString(AppConstants.responseBodyKey);
		AppController.saveCplOffers(answer);
		JSONArray offers = MainActivity.readOffers(answer);
		offerList.setAdapter(new CplListAdapter(this, MainActivity.offerRows(offers)));
		offerList.setOnItemClickListener(MainActivity.openOffer(this, offers));
	}
}

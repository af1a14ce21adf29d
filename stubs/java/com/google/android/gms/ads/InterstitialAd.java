// Stand-in for Google Mobile Ads (com.google.android.gms.ads.InterstitialAd).
// There is never an ad to show: nothing loads and the listener is never told an ad loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private static final String TAG = "InterstitialAd";

	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Logs the request; no ad is ever loaded.
	 */
	public void loadAd(AdRequest adRequest) {
		Log.i(TAG, "loadAd for " + adUnitId + ": no ad available");
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * Nothing is loaded, so there is nothing to show.
	 */
	public void show() {
		Log.i(TAG, "show for " + adUnitId + ": no ad loaded");
	}
}

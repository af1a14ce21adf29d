// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener).
// The stand-in InterstitialAd never calls it, as no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}

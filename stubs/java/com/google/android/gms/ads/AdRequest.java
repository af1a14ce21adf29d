// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest).
// An empty request; the stand-in ad service has no ads to fill it with.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

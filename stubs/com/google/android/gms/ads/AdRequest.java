// Stand-in for the ad service's request (com.google.android.gms.ads.AdRequest): only
// new AdRequest.Builder().build(), which the AdView stand-in accepts in loadAd.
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

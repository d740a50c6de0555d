/* Stand-in for the Facebook Audience Network SDK, which is not served here. There is no ad server: no ad is ever loaded. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
	}

	public void loadAd() {
	}

	/**
	 * Always false here, whereas the SDK's returns true once an ad loads.
	 */
	public boolean isAdLoaded() {
		return false;
	}

	public boolean show() {
		return false;
	}
}

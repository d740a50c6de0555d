/* Stand-in for the Facebook Audience Network SDK, which is not served here. There is no ad server: no ad is ever loaded. */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner's place on the screen; it stays empty, so it takes no room. */
public class AdView extends RelativeLayout {
	/**
	 * Ignores placementId and adSize, which the SDK's banner uses to request an ad.
	 */
	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void loadAd() {
	}
}

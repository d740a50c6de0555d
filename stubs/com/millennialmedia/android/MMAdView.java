/* Stand-in for the Millennial Media ad SDK, which is not served here. There is no ad server: the banner stays empty. */
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

public class MMAdView extends View {
	public MMAdView(Context context) {
		super(context);
	}

	/**
	 * These setters ignore their arguments, whereas the SDK's configure the banner's request.
	 */
	public void setApid(String apid) {
	}

	public void setMMRequest(MMRequest request) {
	}

	public void setWidth(int width) {
	}

	public void setHeight(int height) {
	}
}

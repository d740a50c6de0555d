/* Stand-in for the Millennial Media ad SDK, which is not served here. There is no ad server: the banner stays empty. */
package com.millennialmedia.android;

import android.view.View;

public class MMSDK {
	/** An id for the banner's view. */
	public static int getDefaultAdId() {
		return View.generateViewId();
	}
}

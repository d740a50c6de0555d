/* Stand-in for the Millennial Media ad SDK, which is not served here. There is no ad server: the banner stays empty. */
package com.millennialmedia.android;

public class MMSDK {
	/** The view id that the SDK's banner takes. */
	public static int getDefaultAdId() {
		return 1897808289;
	}
}

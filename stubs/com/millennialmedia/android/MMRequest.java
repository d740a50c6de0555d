/* Stand-in for the Millennial Media ad SDK, which is not served here. There is no ad server: the banner stays empty. */
package com.millennialmedia.android;

public class MMRequest {
	public void setAge(String age) {
	}
}

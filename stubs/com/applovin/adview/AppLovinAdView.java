/* Stand-in for AppLovin's banner view, which is not served here; the app only declares fields of it. */
package com.applovin.adview;

public class AppLovinAdView {
}

/* Stand-in for the Facebook Audience Network SDK, which is not served here. There is no ad server: no ad is ever loaded. */
package com.facebook.ads;

public class AdError {
}

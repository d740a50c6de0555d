/* Stand-in for the rating library's base activity, which is not served here; the app calls none of its own members. */
package com.mobile.bizo.rating;

import android.app.Activity;

public class RateActivity extends Activity {
}

/* Stand-in for the library's "more apps" screen, which is not served here: its list of apps comes from a server that isn't here. */
package com.mobile.bizo.moreapps;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MoreAppsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("More apps: the list can't be loaded.");
		setContentView(text);
	}
}

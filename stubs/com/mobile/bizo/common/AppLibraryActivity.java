/*
 * Replacement for the library's cookie notice, which is not served here: the notice is required
 * where the device's country is in the EU or the EEA, and the user's acceptance is stored.
 */
package com.mobile.bizo.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppLibraryActivity extends Activity {
	private static final String PREFS_NAME = "AppLibraryPrefs";
	private static final String COOKIES_ACCEPTED_KEY = "cookiesAccepted";
	private static final List<String> EU_EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK",
			"EE", "ES", "FI", "FR", "GR", "HR", "HU", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO",
			"SE", "SI", "SK", "IS", "LI", "NO");

	public static boolean isCookiesRequired(Context context) {
		Locale locale = context.getResources().getConfiguration().getLocales().get(0);
		return EU_EEA_COUNTRIES.contains(locale.getCountry().toUpperCase(Locale.ROOT));
	}

	public static boolean isCookiesAccepted(Context context) {
		return prefs(context).getBoolean(COOKIES_ACCEPTED_KEY, false);
	}

	public static Dialog createCookiesInfoDialog(final Activity activity) {
		return new AlertDialog.Builder(activity)
				.setMessage("This app uses cookies and similar data to show ads and to measure their use.")
				.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs(activity).edit().putBoolean(COOKIES_ACCEPTED_KEY, true).commit();
					}
				})
				.create();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}

/*
 * Drives the launcher's menu activity, instruction, through Robolectric. Each test starts it from
 * the manifest's launch intent, taps a control or presses back, then checks the intent it started,
 * the dialog it showed or the preferences it wrote. The helpers share that flow: launch builds a
 * fresh activity, tap returns the next started intent or null, addViewer installs an app so that
 * VIEW intents of one scheme resolve, and press clicks a dialog button and runs the main looper.
 * ShadowDialog keeps the latest dialog globally, so tests that launch twice reset it in between.
 */
package torromex.bodyscanner.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.mobile.bizo.moreapps.MoreAppsActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Starts the activity that the launcher starts: the one the manifest names MAIN/LAUNCHER. */
	private instruction launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class name comes from the manifest, and asSubclass fails unless the launcher
		// activity is instruction or a subclass of it.
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		return Robolectric.buildActivity(launcher.asSubclass(instruction.class), launch).setup().get();
	}

	private Intent tap(instruction menu, int id) {
		menu.findViewById(id).performClick();
		// Returns null when the click started nothing, which the browser and store tests rely on.
		return shadowOf(menu).getNextStartedActivity();
	}

	private void pressBack(instruction menu) {
		// Sends both the down and the up event, so the key reaches the activity whether it reacts
		// on key down or key up.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Installs an app that shows VIEW intents with this scheme. */
	private void addViewer(instruction menu, String scheme) {
		// Each scheme gets its own component, so calling addViewer for "http" and for "market"
		// installs two separate apps.
		ComponentName viewer = new ComponentName("org.example." + scheme, "org.example." + scheme + ".Viewer");
		shadowOf(menu.getPackageManager()).addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme(scheme);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(menu.getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	/** Taps a dialog's button; the dialog hands the tap on through the main looper. */
	private void press(Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		// Without idle, the click's effect is still queued on the main looper when the next
		// assertion runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launcherOpensTheFullScreenMenuWithABannerAndNoCookieNoticeOutsideTheEu() throws Exception {
		instruction menu = launch();
		assertTrue((menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		LinearLayout banner = menu.findViewById(R.id.linearLayout1);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// The default test locale's country is not in the EU/EEA list, so no cookie notice is
		// shown.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void cookieNoticeShowsInTheEuUntilAccepted() throws Exception {
		launch();
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		// Accepting stores cookiesAccepted in AppLibraryPrefs. Those preferences outlive the
		// activity, so the second launch shows no notice.
		press(notice, DialogInterface.BUTTON_POSITIVE);

		ShadowDialog.reset();
		launch();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void scanOpensTheScannerWhenNoInterstitialIsLoaded() throws Exception {
		// InterstitialAd's isAdLoaded is always false here, so the scan button goes straight to
		// the scanner.
		assertEquals(ultrasound.class.getName(), tap(launch(), R.id.main_start).getComponent().getClassName());
	}

	@Test
	public void moreAppsOpensTheMoreAppsScreen() throws Exception {
		assertEquals(MoreAppsActivity.class.getName(), tap(launch(), R.id.main_about).getComponent().getClassName());
	}

	@Test
	public void calibrateAndInstructionsOpenTheirScreens() throws Exception {
		instruction menu = launch();
		assertEquals(Calibration.class.getName(), tap(menu, R.id.main_calibrate).getComponent().getClassName());
		assertEquals(Instrukcja.class.getName(), tap(menu, R.id.main_instr).getComponent().getClassName());
	}

	@Test
	public void privacyAndLikeOpenTheirPageOnlyWhenABrowserCanShowIt() throws Exception {
		instruction menu = launch();
		// No installed app shows http links yet, so neither button starts anything.
		assertNull(tap(menu, R.id.main_info));
		assertNull(tap(menu, R.id.main_like));

		addViewer(menu, "http");
		assertEquals("vendor.example", tap(menu, R.id.main_info).getData().getHost());
		assertEquals("facebook.com", tap(menu, R.id.main_like).getData().getHost());
	}

	@Test
	public void rateAndProOpenTheirMarketPagesOnlyWhenAStoreCanShowThem() throws Exception {
		instruction menu = launch();
		// With activity checks on, starting an intent that nothing resolves throws instead of
		// being recorded. The null results therefore mean the menu started nothing and did not
		// crash.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertNull(tap(menu, R.id.main_rate));
		assertNull(tap(menu, R.id.main_pro));

		addViewer(menu, "market");
		assertEquals("market://details?id=torromex.bodyscanner.ar", tap(menu, R.id.main_rate).getDataString());
		assertEquals("market://details?id=torromex.xray", tap(menu, R.id.main_pro).getDataString());
	}

	@Test
	public void backWarnsAtMostOnceThenAsksForARating() throws Exception {
		instruction menu = launch();
		pressBack(menu);
		// The first back press may show an exit warning (setting exitShown) or go straight to the
		// rating dialog. The branch accepts either, and in both cases at most one warning comes
		// before the rating dialog.
		if (ShadowDialog.getLatestDialog() == null) {
			assertTrue(menu.exitShown);
			pressBack(menu);
		}
		AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		assertEquals(menu.getString(R.string.main_rateTitle), shadowOf(rate).getTitle());
		// While the rating dialog is up, back has not closed the menu.
		assertFalse(menu.isFinishing());

		addViewer(menu, "market");
		press(rate, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=torromex.bodyscanner.ar",
				shadowOf(menu).getNextStartedActivity().getDataString());
	}

	@Test
	public void rateDialogsNoStopsAskingAndCancelCloses() throws Exception {
		instruction menu = launch();
		// Setting exitShown skips the warning, so the first back press opens the rating dialog.
		menu.exitShown = true;
		pressBack(menu);
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		// getInt's default of 1 means a result of 0 can only come from the negative button writing
		// RATE_SHOW.
		assertEquals(0, menu.getSharedPreferences(instruction.PREFS_NAME, Context.MODE_PRIVATE).getInt("RATE_SHOW", 1));
		assertTrue(menu.isFinishing());

		ShadowDialog.reset();
		menu = launch();
		menu.exitShown = true;
		// The first half left RATE_SHOW at 0, so it is put back to 1 before the second back press.
		menu.getSharedPreferences(instruction.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("RATE_SHOW", 1).commit();
		pressBack(menu);
		ShadowDialog.getLatestDialog().cancel();
		// The cancel handler runs through the main looper, so it must be drained before
		// isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void databaseErrorDialogClosesTheMenuByItsButtonOrCancel() throws Exception {
		instruction menu = launch();
		// Opens the activity's managed dialog by its id constant, the way the menu itself would on
		// a database error.
		menu.showDialog(instruction.DATABASE_ERROR_DIALOG);
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.main_dbErrorTitle), shadowOf(error).getTitle());
		press(error, DialogInterface.BUTTON_NEUTRAL);
		assertTrue(menu.isFinishing());

		menu = launch();
		menu.showDialog(instruction.DATABASE_ERROR_DIALOG);
		// Cancelling, not only the neutral button, must also close the menu.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	/**
	 * Writes the promotion text to a temporary file and points textSource at its file: URI. ShowAd
	 * then reads this text, and its return value says whether the promotion dialog was shown.
	 */
	private boolean showAd(instruction menu, String text) throws Exception {
		File source = folder.newFile();
		Files.write(source.toPath(), text.getBytes("UTF-8"));
		menu.textSource = source.toURI().toString();
		return menu.ShowAd();
	}

	@Test
	public void crossPromotionShowsItsPictureOnceAndOpensItsLink() throws Exception {
		instruction menu = launch();
		// A BMP file, whose type Java doesn't guess, so that getContent hands back a stream.
		File picture = folder.newFile("picture.data");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "bmp", picture);
		// Fields are separated by "|", and each is a key and a value joined by "#". czy is 1 here,
		// obrazek is the picture's URI, link is the page to open, and pakiet is another app's
		// package.
		String promo = "czy#1|obrazek#" + picture.toURI() + "|link#http://promo.example/app|pakiet#org.example.other";

		assertTrue(showAd(menu, promo));
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		ImageView view = ad.findViewById(R.id.picview);
		// The BMP must load through the URI into the dialog's ImageView, or no drawable is set.
		assertNotNull(view.getDrawable());
		// button1 closes the dialog. The ImageView stays attached, so it can still be clicked
		// afterwards.
		ad.findViewById(R.id.button1).performClick();
		assertFalse(ad.isShowing());
		view.performClick();
		assertEquals("http://promo.example/app", shadowOf(menu).getNextStartedActivity().getDataString());

		// The same promotion is shown only once: a second ShowAd with identical text returns
		// false.
		assertFalse(showAd(menu, promo));
	}

	@Test
	public void crossPromotionIsSkippedWhenTurnedOffForThisAppOrOffline() throws Exception {
		instruction menu = launch();
		// czy#0 turns the promotion off, so nothing is shown.
		assertFalse(showAd(menu, "czy#0|obrazek#file:/x|link#http://promo.example/app|pakiet#org.example.other"));
		// Clears the zmasowanySett preferences between cases, so a record left by an earlier call
		// cannot be the reason the next call returns false.
		menu.getSharedPreferences("zmasowanySett", Context.MODE_PRIVATE).edit().clear().commit();
		// A promotion whose pakiet is this app's own app_id is skipped.
		assertFalse(showAd(menu, "czy#1|obrazek#file:/x|link#http://promo.example/app|pakiet#" + menu.app_id));
		menu.getSharedPreferences("zmasowanySett", Context.MODE_PRIVATE).edit().clear().commit();
		// A null active network makes the device look offline, and the promotion is skipped then
		// too.
		shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(showAd(menu, "czy#1|obrazek#file:/x|link#http://promo.example/app|pakiet#org.example.other"));
		// None of the three cases opened any dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}
}

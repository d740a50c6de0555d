/*
 * Tests the camera overlay screen, ultrasound, under Robolectric. An accelerometer is added before
 * every test so the screen's sensor listener has something to register with. The camera preview
 * starts only once createSurface calls surfaceCreated on the view's holder. camera() reads the
 * private mCamera field and overlay() reads the bitmap shown in R.id.baby. Tilts are sent as
 * accelerometer readings with gravity on the third axis, and the tests check the overlay's scroll,
 * the dialogs, the torch and the intents the screen starts.
 */
package torromex.bodyscanner.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.facebook.ads.AdView;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
	private SensorManager sensors;
	private Sensor accelerometer;

	/** A device whose camera can't be opened. */
	@Implements(Camera.class)
	public static class NoCamera {
		/**
		 * Throws just as Camera.open does when the camera service can't be reached. Only the test
		 * marked with this shadow in its Config uses it.
		 */
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Before
	public void addAccelerometer() {
		// Runs before each test builds its activity. A sensor added later would miss the
		// registration made during setup.
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
	}

	private void tilt(float x, float y) {
		// Only the first two values vary. The third stays at GRAVITY_EARTH, like a phone lying
		// flat.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {x, y, SensorManager.GRAVITY_EARTH}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	private static SurfaceHolder createSurface(ultrasound scanner) {
		SurfaceView surface = scanner.findViewById(R.id.surface_camera);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// The holder does not report creation by itself, so every registered callback gets
		// surfaceCreated by hand. This is the point at which the screen opens and previews the
		// camera.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return holder;
	}

	private static Camera camera(ultrasound scanner) {
		// mCamera is private and has no getter, so it is read by reflection. It stays null until
		// createSurface runs.
		return ReflectionHelpers.getField(scanner, "mCamera");
	}

	private static Bitmap overlay(ultrasound scanner) {
		return ((BitmapDrawable) ((ImageView) scanner.findViewById(R.id.baby)).getDrawable()).getBitmap();
	}

	@Test
	public void opensFullScreenWithCameraPreviewOverlayAndBanner() {
		ultrasound scanner = Robolectric.buildActivity(ultrasound.class).setup().get();
		assertTrue((scanner.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(((LinearLayout) scanner.findViewById(R.id.linearLayout1)).getChildAt(0) instanceof AdView);

		SurfaceHolder holder = createSurface(scanner);
		ShadowCamera camera = shadowOf(camera(scanner));
		assertTrue(camera.isPreviewing());
		assertEquals(holder, camera.getPreviewDisplay());

		ImageView baby = scanner.findViewById(R.id.baby);
		// Expects the overlay drawn at alpha 200 of 255, so the camera image shows through it.
		assertEquals(200, baby.getImageAlpha());
		Bitmap girl = overlay(scanner);
		// The overlay starts scrolled by half its bitmap's width and half its height.
		assertEquals(girl.getWidth() / 2, baby.getScrollX());
		assertEquals(girl.getHeight() / 2, baby.getScrollY());
	}

	@Test
	public void previewComesBackWhenTheSurfaceIsMadeAgain() {
		ultrasound scanner = Robolectric.buildActivity(ultrasound.class).setup().get();
		SurfaceHolder holder = createSurface(scanner);
		// Destroying and recreating the surface must keep the same camera unreleased and
		// previewing again.
		scanner.surfaceDestroyed(holder);
		createSurface(scanner);
		ShadowCamera camera = shadowOf(camera(scanner));
		assertFalse(camera.isReleased());
		assertTrue(camera.isPreviewing());
	}

	@Test
	@Config(shadows = NoCamera.class)
	public void closesWithAToastWhenTheCameraIsNotAvailable() {
		ultrasound scanner = Robolectric.buildActivity(ultrasound.class).setup().get();
		createSurface(scanner);
		assertEquals("Camera not available!", ShadowToast.getTextOfLatestToast());
		// Without a camera the screen shows a toast and closes itself.
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void tiltScrollsTheOverlayOutsideTheDeadZoneAndWithinTheImage() {
		ActivityController<ultrasound> controller = Robolectric.buildActivity(ultrasound.class).setup();
		ultrasound scanner = controller.get();
		ImageView baby = scanner.findViewById(R.id.baby);
		int x = baby.getScrollX(), y = baby.getScrollY();

		// 0.8 on both axes is inside the dead zone, so neither scroll moves.
		tilt(0.8f, -0.8f);
		assertEquals(x, baby.getScrollX());
		assertEquals(y, baby.getScrollY());
		// 1.5 on both axes is outside it. Each scroll moves by one step of delta: scrollX goes
		// down by delta and scrollY goes up by delta.
		tilt(1.5f, -1.5f);
		assertEquals(x - scanner.delta, baby.getScrollX());
		assertEquals(y + scanner.delta, baby.getScrollY());

		// One step the size of the whole image is enough to push the scroll past image_height
		// minus the view's height.
		scanner.delta = scanner.image_height;
		tilt(1.5f, 0);
		int past = baby.getScrollY();
		assertTrue(past > scanner.image_height - baby.getHeight());
		tilt(1.5f, 0);
		// Once past that limit, a further tilt leaves the scroll where it is.
		assertEquals(past, baby.getScrollY());

		// Running the whole teardown must leave no sensor listener registered.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void imageMenuSwitchesBetweenSkeletonAndGorilla() {
		ultrasound scanner = Robolectric.buildActivity(ultrasound.class).setup().get();
		Bitmap skeleton = overlay(scanner);
		scanner.findViewById(R.id.scan_pic).performClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Skeleton", shadowOf(menu).getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(1);
		Bitmap gorilla = overlay(scanner);
		// Switching to item 1 replaces the bitmap, so the pixel at (500, 800) differs. Both
		// bitmaps are at least that large.
		assertTrue(skeleton.getPixel(500, 800) != gorilla.getPixel(500, 800));
		// The new image is recentred vertically on half its own height.
		assertEquals(gorilla.getHeight() / 2, ((View) scanner.findViewById(R.id.baby)).getScrollY());
	}

	private static void drag(SeekBar bar, float x) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same x move the bar to that spot. The up ends the touch, which
		// is when the speed is applied.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
	}

	@Test
	public void speedDialogOpensAtTheSpeedAndSetsItOnRelease() {
		ultrasound scanner = Robolectric.buildActivity(ultrasound.class).setup().get();
		scanner.findViewById(R.id.scan_speed).performClick();
		// The speed dialog only appears once the main looper has run its pending work.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog speed = ShadowDialog.getLatestDialog();
		SeekBar bar = speed.findViewById(R.id.seekBar1);
		// The bar opens at the current delta.
		assertEquals(scanner.delta, bar.getProgress());

		drag(bar, bar.getWidth());
		assertEquals(bar.getMax(), scanner.delta);
		drag(bar, 0);
		// Dragging to the left end gives delta 1, not 0, so the speed never drops to zero.
		assertEquals(1, scanner.delta);

		speed.findViewById(R.id.speed_ok_button).performClick();
		assertFalse(speed.isShowing());
	}

	@Test
	public void flashTogglesTheTorchAndOverlayButtonHidesAndShowsTheImage() {
		ultrasound scanner = Robolectric.buildActivity(ultrasound.class).setup().get();
		// The surface must exist first, or mCamera is still null when the flash button is pressed.
		createSurface(scanner);
		Camera camera = camera(scanner);
		scanner.findViewById(R.id.scan_flash).performClick();
		// Each press switches the camera parameters' flash mode between torch and off.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		scanner.findViewById(R.id.scan_flash).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

		View baby = scanner.findViewById(R.id.baby);
		scanner.findViewById(R.id.turnoff_button).performClick();
		assertEquals(View.GONE, baby.getVisibility());
		scanner.findViewById(R.id.turnoff_button).performClick();
		assertEquals(View.VISIBLE, baby.getVisibility());
	}

	/** Stops the System.exit that follows the feedback screen's start, and lets everything else through. */
	@SuppressWarnings("removal")
	private static class NoExit extends SecurityManager {
		/**
		 * Permits every other check, so only System.exit is stopped.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkExit(int status) {
			// The message carries the exit status, so the test can assert it was exit 0.
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	@SuppressWarnings("removal")
	public void feedbackOpensTheFeedbackScreen() {
		ultrasound scanner = Robolectric.buildActivity(ultrasound.class).setup().get();
		// Installed just around the click and removed in finally, so later tests run without it
		// even if an assertion fails.
		System.setSecurityManager(new NoExit());
		try {
			scanner.findViewById(R.id.scan_feedback).performClick();
			// Reached only if the click returns without calling System.exit.
			fail("the app exits after starting the feedback screen");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The intent is recorded before the exit is attempted, so it can still be read after the
		// exception.
		Intent feedback = shadowOf(scanner).getNextStartedActivity();
		assertEquals(torromex.FeedbackLib.feedback.class.getName(), feedback.getComponent().getClassName());
		// The screen passes "tab" set to "feedback" as an extra.
		assertEquals("feedback", feedback.getStringExtra("tab"));
	}
}

/*
 * Checks the calibration flow end to end. A reading is shown as whole numbers; calibrate makes
 * that reading the zero point; done stores the result and closes the screen; and a scanner built
 * afterwards picks up the stored x and y offsets. The test's accelerometer must be added before
 * the activity is built, so the activity can register with it.
 */
package torromex.bodyscanner.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {

	@Test
	public void calibrateTakesTheReadingAsOffsetsThatDoneSavesForTheScanner() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		Calibration calibration = Robolectric.buildActivity(Calibration.class).setup().get();
		TextView x = calibration.findViewById(R.id.c_x);
		TextView y = calibration.findViewById(R.id.c_y);
		TextView z = calibration.findViewById(R.id.c_z);

		// The same reading, (2.4, -1.2, 9.8), is sent before and after calibration, so its effect
		// can be compared directly.
		Runnable reading = () -> shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {2.4f, -1.2f, 9.8f})
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		reading.run();
		// Expects whole numbers: 2.4 shows as 2, -1.2 as -1, and after calibration 9.8 shows as 10
		// on Z.
		assertEquals("X: 2", x.getText().toString());
		assertEquals("Y: -1", y.getText().toString());
		calibration.findViewById(R.id.calibrate_button).performClick();
		reading.run();
		// After calibrate, the identical reading shows 0 on X and Y, so the offsets equal that
		// reading's X and Y. Z is not shifted and still reads 10.
		assertEquals("X: 0", x.getText().toString());
		assertEquals("Y: 0", y.getText().toString());
		assertEquals("Z: 10", z.getText().toString());

		calibration.findViewById(R.id.done_button).performClick();
		assertTrue(calibration.isFinishing());
		SharedPreferences settings = calibration.getSharedPreferences(Calibration.PREFS_NAME, Context.MODE_PRIVATE);
		// Done must both finish the screen and set cal_done in the PREFS_NAME preferences.
		assertTrue(settings.getBoolean("cal_done", false));

		ultrasound scanner = Robolectric.buildActivity(ultrasound.class).setup().get();
		// The scanner reads the saved offsets when it is created: 2.4 was stored as 2 and -1.2 as
		// -1.
		assertEquals(2, scanner.cal_x);
		assertEquals(-1, scanner.cal_y);
	}
}

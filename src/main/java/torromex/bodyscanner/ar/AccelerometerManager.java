package torromex.bodyscanner.ar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hands each reading of the accelerometer to one AccelerometerListener, and tells it of a shake:
 * a sudden change of the total force.
 */
public class AccelerometerManager {
	/** The change of force, in m/s2, from one reading to the next that counts as a shake. */
	private static final float SHAKE_THRESHOLD = 15.0f;
	/** At most one shake is told in this many milliseconds. */
	private static final long SHAKE_INTERVAL = 500;

	private static SensorManager sensorManager;
	private static AccelerometerListener listener;
	private static boolean running = false;
	private static float lastForce = SensorManager.GRAVITY_EARTH;
	private static long lastShake = 0;

	private static SensorEventListener sensorEventListener = new SensorEventListener() {
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			float force = (float) Math.sqrt(x * x + y * y + z * z);
			long now = System.currentTimeMillis();
			if (Math.abs(force - lastForce) > SHAKE_THRESHOLD && now - lastShake > SHAKE_INTERVAL) {
				lastShake = now;
				listener.onShake(force);
			}
			lastForce = force;
			listener.onAccelerationChanged(x, y, z);
		}
	};

	public static boolean isSupported(Context context) {
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		return !manager.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty();
	}

	public static boolean isListening() {
		return running;
	}

	public static void startListening(AccelerometerListener accelerometerListener, Context context) {
		stopListening();
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		listener = accelerometerListener;
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		running = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public static void stopListening() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
		running = false;
	}
}

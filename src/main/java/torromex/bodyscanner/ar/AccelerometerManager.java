/*
 * Keeps one accelerometer subscription for the whole process in static fields: the SensorManager,
 * the current listener and a running flag. startListening sets them and registers a single shared
 * SensorEventListener, which forwards every reading's x, y and z to the listener. stopListening
 * unregisters it. The listener field is read on every event, so it must be set before
 * registration, and only one listener is served at a time.
 */
package torromex.bodyscanner.ar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Hands each reading of the accelerometer to one AccelerometerListener. */
public class AccelerometerManager {
	private static SensorManager sensorManager;
	private static AccelerometerListener listener;
	private static boolean running = false;

	private static SensorEventListener sensorEventListener = new SensorEventListener() {
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) {
			// The listener is static and replaced by each startListening call, so readings always
			// go to the caller that started listening last.
			listener.onAccelerationChanged(event.values[0], event.values[1], event.values[2]);
		}
	};

	public static boolean isSupported(Context context) {
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Uses its own SensorManager lookup and leaves the static fields untouched, so it can be
		// called before or during listening.
		return !manager.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty();
	}

	public static boolean isListening() {
		return running;
	}

	public static void startListening(AccelerometerListener accelerometerListener, Context context) {
		// Drops any earlier registration first, so calling startListening twice never leaves the
		// shared SensorEventListener registered twice.
		stopListening();
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		listener = accelerometerListener;
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// running holds registerListener's result. On a device without an accelerometer
		// getDefaultSensor gives null, registration returns false, and isListening reports false.
		running = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public static void stopListening() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
		running = false;
	}
}

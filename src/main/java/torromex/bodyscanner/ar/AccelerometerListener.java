/*
 * Callbacks an accelerometer source uses to report per-axis readings and detected shakes.
 */
package torromex.bodyscanner.ar;

/**
 * The listener that listen to events from the accelerometer listener.
 */
public interface AccelerometerListener {
	public void onAccelerationChanged(float x, float y, float z);

	public void onShake(float force);
}

package com.quaveto.android;

/**
 * Receives what ShakeDetector reports.
 */
public interface SensorListener {

	/** A shake whose summed change in acceleration was force. */
	void onShake(float force);

	/** Every accelerometer reading. */
	void onAccelerometer(float x, float y, float z);
}

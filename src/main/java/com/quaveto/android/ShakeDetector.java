/*
 * Detects shakes from the first accelerometer, with all state held in static fields shared by
 * every caller. isSensorAvailable must run first with a non-null context, because startListening
 * reads the context it stores. startListening registers one listener at game rate and forwards
 * every reading, and each shake that passes the threshold, to the given callback. stopListening
 * unregisters that listener.
 */
package com.quaveto.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class ShakeDetector 
{

	private static Sensor sensor;
	private static SensorManager sensorManager;

	/**
	 * Replaced by each startListening call that finds a sensor; the listener calls it on every
	 * event.
	 */
	private static SensorListener callback;

	/**
	 * Cached after the first check, so later calls never query the sensor list again, even with a
	 * different context.
	 */
	private static Boolean sensorAvailable;

	private static Context context = null;

	/** minimum change in summed acceleration that counts as a shake */
	private static float shakeThreshold = 15.0f;

	/** minimum gap between two reported shakes */
	private static int shakeIntervalMs = 200;

	private static boolean listening = false;

	/**
	 * One anonymous listener keeps the previous reading and timestamps between events. They are
	 * never reset, so after a restart the first event is compared with the reading taken before
	 * stopping.
	 */
	private static SensorEventListener listener = new SensorEventListener() 
	{

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) 
		{
			currentTime = event.timestamp;
			axisX = event.values[0];
			axisY = event.values[1];
			axisZ = event.values[2];

			// The first event ever received only records a baseline and cannot count as a shake.
			if (lastEventTime == 0) 
			{
				lastEventTime = currentTime;
				lastShakeTime = currentTime;

				lastX = axisX;
				lastY = axisY;
				lastZ = axisZ;
			} 
			else 
			{
				// calculate the event time
				timeDelta = currentTime - lastEventTime;

				if (timeDelta > 0) 
				{
					// Compares the sums of the three axes, not a vector length. Going from (0, 0,
					// 9.8) to (5, 5, 25) gives |35 − 9.8| = 25.2, which is above the 15 threshold.
					deltaForce = (Math.abs(((axisX + axisY + axisZ) - lastX
							- lastY - lastZ)));

					// perform a shake calculation calculate the shake
					if (Float.compare(deltaForce, shakeThreshold) > 0) 
					{
						// Timestamps are in nanoseconds, so dividing by 1,000,000 gives
						// milliseconds. A shake within 200 ms of the last one over the threshold
						// is not reported but still moves lastShakeTime, so steady shaking is only
						// reported again after a 200 ms pause.
						if ((currentTime - lastShakeTime) / 1000000 >= shakeIntervalMs) 
						{
							callback.onShake(deltaForce);
						}
						lastShakeTime = currentTime;
					}

					lastX = axisX;
					lastY = axisY;
					lastZ = axisZ;
					lastEventTime = currentTime;
				}
			}

			// Runs for every event, including the baseline one.
			callback.onAccelerometer(axisX, axisY, axisZ);
		}

		private long currentTime = 0;
		private long timeDelta = 0;
		private long lastEventTime = 0;
		private long lastShakeTime = 0;
		private float axisX = 0;
		private float axisY = 0;
		private float axisZ = 0;
		private float lastX = 0;
		private float lastY = 0;
		private float lastZ = 0;
		private float deltaForce = 0;

	};

	public static boolean isListening() 
	{
		return listening;
	}

	public static void stopListening() 
	{
		// The flag is cleared first, and any exception from unregistering is ignored.
		listening = false;
		try 
		{
			if (sensorManager != null && listener != null) 
			{
				sensorManager.unregisterListener(listener);
			}
		} 
		catch (Exception e) {
		}
	}

	/**
	 * @param activityContext
	 * @return whether an accelerometer is present
	 */
	public static boolean isSensorAvailable(Context activityContext) 
	{
		context = activityContext;
		if (sensorAvailable == null) 
		{
			if (context != null) 
			{
				sensorManager = (SensorManager) context
						.getSystemService(Context.SENSOR_SERVICE);
				sensorAvailable = new Boolean(
						sensorManager.getSensorList(
								Sensor.TYPE_ACCELEROMETER).size() > 0);
			} 
			else 
			{
				sensorAvailable = false;
			}
		}
		return sensorAvailable;
	}

	/**
	 * @param shakeListener
	 *            receives shake and accelerometer callbacks
	 */
	public static void startListening(SensorListener shakeListener) 
	{
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);

		// use the first accelerometer found
		List<Sensor> sensors = sensorManager
				.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) 
		{
			sensor = sensors.get(0);

			// listening takes the result of registerListener, so it stays false if registration
			// fails.
			listening = sensorManager.registerListener(listener, sensor,
					SensorManager.SENSOR_DELAY_GAME);

			callback = shakeListener;
		}
	}

}

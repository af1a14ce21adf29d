/*
 * Feeds accelerometer events through Robolectric's sensor manager into ShakeDetector and records
 * what its listener reports: each shake force and each raw reading. Before each test the timing
 * fields of the detector's static listener are reset by reflection, a sensor is registered and
 * listening starts. The expected forces equal the sum of the absolute changes in x, y and z from
 * the previous reading. The tests also fix the threshold and the gap needed after a shake.
 */
package com.quaveto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.quaveto.AppTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class ShakeDetectorTest extends AppTest {

	/**
	 * Filled by the listener given to startListening and checked once all events are sent.
	 */
	private final List<Float> shakes = new ArrayList<Float>();
	private final List<String> readings = new ArrayList<String>();
	private SensorManager sensorManager;
	private Sensor accelerometer;

	@Before
	public void startDetector() throws Exception {
		// listener is static, so lastEventTime and lastShakeTime would keep values from an earlier
		// test; setting both to 0 makes each test start as if no event or shake had been seen.
		Field listenerField = ShakeDetector.class.getDeclaredField("listener");
		listenerField.setAccessible(true);
		Object listener = listenerField.get(null);
		for (String name : new String[] { "lastEventTime", "lastShakeTime" }) {
			Field field = listener.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.setLong(listener, 0);
		}
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Robolectric has no accelerometer by default; adding one makes isSensorAvailable true and
		// gives events a sensor to carry.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager).addSensor(accelerometer);
		assertTrue(ShakeDetector.isSensorAvailable(context));
		ShakeDetector.startListening(new SensorListener() {
			public void onShake(float force) {
				shakes.add(force);
			}

			public void onAccelerometer(float x, float y, float z) {
				readings.add(x + "," + y + "," + z);
			}
		});
	}

	/** SensorEvent timestamps are in nanoseconds; the test speaks in milliseconds. */
	private void send(long timeMs, float x, float y, float z) {
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setTimestamp(timeMs * 1000000L).setValues(new float[] { x, y, z }).build());
	}

	/** Readings 20 ms apart from startMs: a calm half second, then a shake of six readings. */
	private long calmThenShake(long startMs) {
		long time = startMs;
		// 25 readings 20 ms apart cover 500 ms at rest, with gravity on y.
		for (int i = 0; i < 25; i++, time += 20) {
			send(time, 0f, 9.8f, 0f);
		}
		for (int i = 0; i < 6; i++, time += 20) {
			// Signs alternate, so the first shake reading differs from rest by 20 + 0 + 5 = 25,
			// and each later one from the one before by 40 + 0 + 10 = 50; the returned time lets a
			// second call continue the timeline.
			send(time, i % 2 == 0 ? 20f : -20f, 9.8f, i % 2 == 0 ? 5f : -5f);
		}
		return time;
	}

	@Test
	public void reportsEachShakeOnceWithForceAndEveryReading() {
		// Two rounds give 62 readings but two shakes of 25 each: the later shake readings fall
		// within the gap after the first; index 25 is the first shake reading.
		calmThenShake(calmThenShake(5000));
		assertEquals(Arrays.asList(25f, 25f), shakes);
		assertEquals(62, readings.size());
		assertEquals("0.0,9.8,0.0", readings.get(0));
		assertEquals("20.0,9.8,5.0", readings.get(25));
	}

	@Test
	public void thresholdAndIntervalRules() {
		// The first event only sets the baseline; y and z stay 0, so each force is the change in x
		// alone.
		send(1000, 0f, 0f, 0f);
		send(1300, 15f, 0f, 0f); // exactly the threshold: no shake
		send(1600, 31f, 0f, 0f); // 16: reported
		send(1700, 0f, 0f, 0f); // 31, but 100 ms after the last shake: suppressed
		send(1900, 20f, 0f, 0f); // 20, 200 ms after the suppressed one: reported
		assertEquals(Arrays.asList(16f, 20f), shakes);
	}
}

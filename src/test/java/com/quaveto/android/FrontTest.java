/*
 * Checks where the Front splash screen routes. A first launch goes to SecondActivity; a registered
 * user goes to MainActivity, with the PushPromotion answer in a "bundle" extra when online and
 * with no extra when offline. A paused splash routes only after it resumes, and an unknown key
 * closes it without routing.
 */
package com.quaveto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quaveto.AppTest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class FrontTest extends AppTest {

	/**
	 * Builds a fresh splash and waits for its first started activity; getNextStartedActivity then
	 * consumes that start.
	 */
	private Intent routeFromSplash() throws Exception {
		final ShadowActivity splash = shadowOf(Robolectric.buildActivity(Front.class).setup().get());
		waitUntil(() -> splash.peekNextStartedActivity() != null);
		return splash.getNextStartedActivity();
	}

	@Test
	public void firstLaunchOpensRegistration() throws Exception {
		assertEquals(SecondActivity.class.getName(), routeFromSplash().getComponent().getClassName());
	}

	@Test
	public void splashPausedBeforeRoutingRoutesAfterResume() throws Exception {
		ActivityController<Front> splash = Robolectric.buildActivity(Front.class).setup().pause();
		// The sleep gives any timed route time to fire, but none may start while the splash is
		// paused.
		Thread.sleep(1700);
		assertNull(shadowOf(splash.get()).peekNextStartedActivity());
		splash.resume();
		waitUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
		assertEquals(SecondActivity.class.getName(),
				shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registeredUserOnlineGetsPromotionsOnHome() throws Exception {
		registerUser("9000000001");
		Intent home = routeFromSplash();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The answer travels as a Bundle with statusCode and responceBody, and the key must match
		// that spelling exactly; three promotions come back for this number.
		Bundle answer = home.getBundleExtra("bundle");
		assertEquals("200", answer.getString("statusCode"));
		assertEquals(3, new JSONArray(answer.getString("responceBody")).length());
		assertEquals("9000000001", server.requests("PushPromotion").get(0).get("msisdn"));
	}

	@Test
	public void offlineOpensHomeWithoutAnswer() throws Exception {
		registerUser(NUMBER);
		// When offline, the splash sends no request at all, which the empty PushPromotion list
		// confirms.
		goOffline();
		Intent home = routeFromSplash();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertFalse(home.hasExtra("bundle"));
		assertTrue(server.requests("PushPromotion").isEmpty());
	}

	@Test
	public void unknownKeyClosesSplashWithoutRouting() throws Exception {
		Front splash = Robolectric.buildActivity(Front.class).setup().get();
		// onKeyDown returns true to report the key as handled, and the splash finishes at once.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_UNKNOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN)));
		assertTrue(splash.isFinishing());
		// The same wait as in the pause test shows that no delayed route fires after finishing.
		Thread.sleep(1700);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}

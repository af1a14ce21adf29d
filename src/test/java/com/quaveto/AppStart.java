package com.quaveto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quaveto.android.Front;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.RewardsServer;

/**
 * The start (not one of the tests): starts the server replacement, launches the app under
 * Robolectric as Android would, with AppController as the Application and Front as the launcher,
 * and prints where the splash routed and what that screen shows. Run it with
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		RewardsServer server = AppTest.pointAppAtNewServer();
		System.out.println("Server replacement at " + server.baseUrl());
		final ShadowActivity splash = shadowOf(Robolectric.buildActivity(Front.class).setup().get());
		AppTest.waitUntil(() -> splash.peekNextStartedActivity() != null);
		Intent next = splash.getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("The splash routed to " + screen.getClass().getSimpleName() + ", which shows:");
		for (String text : AppTest.shownTexts(screen.getWindow().getDecorView()))
			System.out.println("  " + text);
		server.stop();
	}
}

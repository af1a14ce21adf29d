/*
 * Checks the navigation shared by several screens. The options menu's Home and Offers items, and
 * each of the first thirteen drawer entries, must open their activity or URL. The last entry asks
 * before exiting, and the screen finishes only on Yes. Home runs without a registered user; the
 * other four screens run with one.
 */
package com.quaveto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.quaveto.AppTest;
import com.quaveto.util.AppConstants;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class NavigationTest extends AppTest {

	/** Options menu Home and Offers, then the 14 drawer entries; Exit asks, its Yes finishes. */
	private void checkNavigation(Class<? extends Activity> screenClass) {
		Activity screen = Robolectric.buildActivity(screenClass).setup().get();
		ShadowActivity shadow = shadowOf(screen);
		assertTrue(shadow.clickMenuItem(R.id.home));
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(shadow.clickMenuItem(R.id.offer));
		assertEquals(SpacialOfferActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// The order follows the drawer from position 0 to 12, and position 13 is Exit. A Class
		// entry is checked by the started component, and a String entry as ACTION_VIEW data.
		Object[] opens = { MainActivity.class, SpacialOfferActivity.class, ProfileActivity.class,
				BalanceActivity.class, InviteActivity.class,
				// Feedback's "Redeem" opens RedeemActivity, the others DualActivity (its first page).
				screen instanceof FeedbackFragment ? RedeemActivity.class : DualActivity.class, MessageActivity.class,
				AccountSummry.class, "http://play.google.com/store/apps/details?id=" + screen.getPackageName(),
				AppConstants.privacyUrl, AppConstants.faqUrl, FeedbackFragment.class, AppConstants.termsUrl };
		ListView drawer = (ListView) screen.findViewById(R.id.list_slidermenu);
		assertEquals(14, drawer.getCount());
		for (int i = 0; i < opens.length; i++) {
			drawer.performItemClick(null, i, i);
			// getNextStartedActivity consumes the start, so each check sees the one from this
			// click and not an earlier one.
			Intent started = shadow.getNextStartedActivity();
			// The label names the screen and index, so a failure shows which entry broke.
			String what = screenClass.getSimpleName() + " drawer " + i;
			if (opens[i] instanceof Class) {
				assertEquals(what, ((Class<?>) opens[i]).getName(), started.getComponent().getClassName());
			} else {
				assertEquals(what, Intent.ACTION_VIEW, started.getAction());
				assertEquals(what, opens[i], started.getDataString());
			}
		}
		drawer.performItemClick(null, 13, 13);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do You Want To Exit....", shadowOf(exit).getTitle().toString());
		// The screen is still running before Yes, so showing the dialog alone does not finish it.
		assertFalse(screen.isFinishing());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's click is handled through a message on the main looper; idling runs it
		// before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void homeDrawerAndMenuOpenTheirScreens() {
		checkNavigation(MainActivity.class);
	}

	@Test
	public void otherScreensDrawersAndMenusOpenTheirScreens() {
		registerUser(NUMBER);
		for (Class<? extends Activity> screen : Arrays.asList(AccountSummry.class, RedeemActivity.class,
				ProfileActivity.class, FeedbackFragment.class))
			checkNavigation(screen);
	}
}

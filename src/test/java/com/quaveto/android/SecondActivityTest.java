/*
 * Drives the registration screen through Robolectric and checks what it does: the RegUserInfo form
 * sent to the test server, the number and registration id kept in preferences, the profile row,
 * and the next screen. Registration finishes asynchronously, so tests poll with waitUntil, and the
 * delayed move to the home screen is released by advancing the main looper. The other tests cover
 * when enter is enabled, the two validation toasts, a failed post and the offline dialog.
 */
package com.quaveto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.quaveto.AppTest;
import com.quaveto.database.DatabaseHelper;
import com.quaveto.util.AppConstants;
import com.quaveto.util.AppUtils;
import com.quaveto.util.ReferrerParams;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SecondActivityTest extends AppTest {

	/**
	 * setup() creates, starts and resumes the activity, so its views exist and its start-up checks
	 * have run before a test touches them.
	 */
	private SecondActivity open() {
		return Robolectric.buildActivity(SecondActivity.class).setup().get();
	}

	@Test
	public void registersNumberWithCampaignAndOpensHome() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("referrer",
				"utm_source=news&utm_medium=banner&utm_term=rewards&utm_content=top&utm_campaign=winter&referralID=9000000009")
				.commit();
		// referrerCache is static; clearing it makes the next read parse the referrer just written
		// rather than one cached by an earlier test.
		Field cache = ReferrerParams.class.getDeclaredField("referrerCache");
		cache.setAccessible(true);
		cache.set(null, null);

		SecondActivity activity = open();
		activity.findViewById(R.id.checkBox1).performClick();
		((EditText) activity.findViewById(R.id.mobile_no)).setText("9000000009");
		activity.findViewById(R.id.enter_btn).performClick();
		// The number is stored only when registration succeeds, as the failing test below shows,
		// so waiting for it means the post has been made.
		waitUntil(() -> AppUtils.getUserNumber(context).equals("9000000009"));

		Map<String, String> post = server.requests("RegUserInfo").get(0);
		assertTrue(post.get("deviceToken").startsWith("reg-"));
		// One joined string checks all seven fields at once: the typed number, the five utm values
		// parsed from the referrer, and its referralID.
		assertEquals("9000000009 news banner rewards top winter 9000000009", post.get("msisdn") + " "
				+ post.get("utm_source") + " " + post.get("utm_medium") + " " + post.get("utm_term") + " "
				+ post.get("utm_content") + " " + post.get("utm_campaign") + " " + post.get("referralID"));
		assertEquals(post.get("deviceToken"), AppUtils.getRegistrationId(context));
		Cursor row = new DatabaseHelper(context).getReadableDatabase()
				.rawQuery("SELECT mobileNumber FROM profile", null);
		assertTrue(row.moveToFirst());
		assertEquals("9000000009", row.getString(0));
		row.close();

		// Home does not open at once; only after the main looper advances five seconds is
		// MainActivity started and this screen finished.
		assertNull(shadowOf(activity).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void enterFollowsTermsBoxAndNumberMustHaveTenCharacters() {
		SecondActivity activity = open();
		View box = activity.findViewById(R.id.checkBox1);
		View enter = activity.findViewById(R.id.enter_btn);
		EditText number = (EditText) activity.findViewById(R.id.mobile_no);
		assertFalse(enter.isEnabled());
		box.performClick();
		assertTrue(enter.isEnabled());
		box.performClick();
		assertFalse(enter.isEnabled());
		// The third click leaves the box ticked so the clicks below reach validation.
		box.performClick();

		enter.performClick();
		assertEquals("Enter Mobile No.", ShadowToast.getTextOfLatestToast());
		number.setText("987654321");
		enter.performClick();
		assertEquals("Mobile No. should be 10 digit", ShadowToast.getTextOfLatestToast());
		// Idling runs any pending work; no dialog and no recorded post show that both checks stop
		// before any request.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(server.requests("RegUserInfo").isEmpty());
	}

	@Test
	public void failedRegistrationPostStoresNothing() throws Exception {
		// An unreachable registration URL makes the post fail, after which the number and
		// registration id both read back empty.
		AppConstants.registerUserUrl = unreachable(AppConstants.registerUserUrl);
		SecondActivity activity = open();
		activity.findViewById(R.id.checkBox1).performClick();
		((EditText) activity.findViewById(R.id.mobile_no)).setText("9000000009");
		activity.findViewById(R.id.enter_btn).performClick();
		waitUntil(() -> "Internet Connection Error.Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", AppUtils.getUserNumber(context));
		assertEquals("", AppUtils.getRegistrationId(context));
	}

	@Test
	public void offlineShowsDataConnectionErrorThenTheWorkingFormAfterSettings() {
		goOffline();
		SecondActivity activity = open();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Data Connection Error", shadowOf(error).getTitle());
		// Pressing the dialog's positive button leaves a working form, as the empty-number toast
		// shows.
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.checkBox1).performClick();
		activity.findViewById(R.id.enter_btn).performClick();
		assertEquals("Enter Mobile No.", ShadowToast.getTextOfLatestToast());
	}
}

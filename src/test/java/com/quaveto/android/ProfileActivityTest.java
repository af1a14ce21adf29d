/*
 * Checks the profile form in ProfileActivity and in ProfileFragment. A date picked as 5 March 1990
 * shows as "05 March 1990" and is sent as "1990-03-05". The name and the five spinners are posted
 * to UpdateRegUserInfo, written into the profile table, and restored the next time the activity
 * opens. Each submit sends its own request, built from the spinners at tap time, and a restored
 * date is sent without reopening the picker. A spinner left on its header row blocks the submit,
 * and an unreachable URL ends in a connection error toast.
 */
package com.quaveto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.quaveto.AppTest;
import com.quaveto.database.DatabaseHelper;
import com.quaveto.model.UserProfile;
import com.quaveto.util.AppConstants;
import com.quaveto.util.AppUtils;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileActivityTest extends AppTest {

	/**
	 * Position 0 of every spinner is the header row, so position 1 is the first real option in
	 * each.
	 */
	private static final int[] SPINNERS = { R.id.gender_spin, R.id.occupation_spin, R.id.education_spin,
			R.id.income_spin, R.id.marital_spin };

	/**
	 * Opens a fresh activity and sets the date through its dialog; DatePicker months count from
	 * zero, so 2 is March.
	 */
	private ProfileActivity openWithDate() {
		ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		activity.findViewById(R.id.dob).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's click reach the date listener before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private String text(ProfileActivity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void submitsProfileAndRestoresIt() throws Exception {
		registerUser(NUMBER);
		// A profile row for the number is added first, so the later query by mobileNumber finds
		// the row the submit updates.
		UserProfile registered = new UserProfile();
		registered.setMobileNumber(NUMBER);
		new DatabaseHelper(context).addProfile(registered);

		ProfileActivity activity = openWithDate();
		assertEquals("05 March 1990", text(activity, R.id.dob));
		((EditText) activity.findViewById(R.id.enter_name)).setText("Asha");
		for (int id : SPINNERS)
			((Spinner) activity.findViewById(id)).setSelection(1);
		activity.findViewById(R.id.submit_btn).performClick();
		waitUntil(() -> "Successfully Submitted".equals(ShadowToast.getTextOfLatestToast()));

		Map<String, String> post = server.requests("UpdateRegUserInfo").get(0);
		// Position 1 maps to Male, Student, High School, Below 1 Lakh and Single; joining all the
		// fields into one string makes a mismatch show every field at once.
		assertEquals("Asha 1990-03-05 Male Student High School Below 1 Lakh Single", post.get("name") + " "
				+ post.get("dob") + " " + post.get("gender") + " " + post.get("occupation") + " "
				+ post.get("education") + " " + post.get("income") + " " + post.get("maritalstatus"));
		// The column order matches expected below; the email column must hold the device's Google
		// account name.
		Cursor row = new DatabaseHelper(context).getReadableDatabase().rawQuery("SELECT fullName, dateOfBirth, "
				+ "education, income, maritalStatus, occupation, emailAddress FROM profile WHERE mobileNumber = ?",
				new String[] { NUMBER });
		assertTrue(row.moveToFirst());
		String[] expected = { "Asha", "1990-03-05", "High School", "Below 1 Lakh", "Single", "Student",
				AppUtils.getGoogleAccountName(context) };
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], row.getString(i));
		row.close();

		// A new activity must restore the name, the date and all five positions from what the
		// first submit stored.
		ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		assertEquals("Asha", text(again, R.id.enter_name));
		assertEquals("05 March 1990", text(again, R.id.dob));
		for (int id : SPINNERS)
			assertEquals(1, ((Spinner) again.findViewById(id)).getSelectedItemPosition());

		again.findViewById(R.id.submit_btn).performClick(); // the restored date, without the picker
		((Spinner) again.findViewById(R.id.gender_spin)).setSelection(2);
		again.findViewById(R.id.submit_btn).performClick();
		// Three posts in all: one from the first activity and two here, each sent alone rather
		// than merged.
		waitUntil(() -> server.requests("UpdateRegUserInfo").size() == 3);
		// subList(1, 3) skips the first activity's post, leaving the submit with the restored date
		// and then the one after the gender change.
		List<Map<String, String>> resent = server.requests("UpdateRegUserInfo").subList(1, 3);
		assertEquals("1990-03-05 Male", resent.get(0).get("dob") + " " + resent.get(0).get("gender"));
		assertEquals("1990-03-05 Female", resent.get(1).get("dob") + " " + resent.get(1).get("gender"));
	}

	@Test
	public void profileFragmentSendsRestoredDateAndEachSubmitAloneAndReportsFailure() throws Exception {
		registerUser(NUMBER);
		// The fragment takes its restored date from the Profile preferences under date_of_birth,
		// stored in display form.
		context.getSharedPreferences("Profile", 0).edit().putString("date_of_birth", "05 March 1990").commit();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ProfileFragment form = new ProfileFragment();
		// A plain FragmentActivity hosts the fragment, and executePendingTransactions makes its
		// view exist before the test reads it.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		View screen = form.getView();
		for (int id : SPINNERS)
			((Spinner) screen.findViewById(id)).setSelection(1);
		screen.findViewById(R.id.submit_btn).performClick();
		((Spinner) screen.findViewById(R.id.gender_spin)).setSelection(2);
		screen.findViewById(R.id.submit_btn).performClick();
		// Two submits make two requests, the first sent as Male and the second as Female, so the
		// spinner is read afresh at each tap.
		waitUntil(() -> server.requests("UpdateRegUserInfo").size() == 2);
		List<Map<String, String>> sent = server.requests("UpdateRegUserInfo");
		assertEquals("1990-03-05 Male", sent.get(0).get("dob") + " " + sent.get(0).get("gender"));
		assertEquals("1990-03-05 Female", sent.get(1).get("dob") + " " + sent.get(1).get("gender"));

		// Pointing the URL at an unreachable address makes the next submit fail; the fragment
		// shows "Connection Error" with no trailing period.
		AppConstants.updateUserInfoUrl = unreachable(AppConstants.updateUserInfoUrl);
		screen.findViewById(R.id.submit_btn).performClick();
		waitUntil(() -> "Connection Error".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void spinnerOnHeaderRowBlocksSubmit() {
		registerUser(NUMBER);
		ProfileActivity activity = openWithDate();
		// Marital status stays on its header row, so one unfilled spinner is enough to block the
		// submit.
		for (int id : SPINNERS)
			if (id != R.id.marital_spin)
				((Spinner) activity.findViewById(id)).setSelection(1);
		activity.findViewById(R.id.submit_btn).performClick();
		// Idling runs any pending work first, so the empty request list shows that nothing was
		// sent.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Please fill all information.", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests("UpdateRegUserInfo").isEmpty());
	}
}

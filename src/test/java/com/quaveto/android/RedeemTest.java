/*
 * Checks the mobile recharge flow in RedeemActivity and in RedeemFragment, the first page of
 * DualActivity. It covers the number field and radios, the operator and amount spinners behind a
 * header row, and the balance rules that stop a request before it is sent. It also checks how a
 * sent, failed or refused RedeemBalance request changes AppConstants.accountBalance and the popup
 * shown. Further tests cover both screens' number normalisers, a number picked from contacts, and
 * the shifted positions of HeaderSpinnerAdapter. A small ContentProvider answers the contacts
 * queries with one fixed row.
 */
package com.quaveto.android;

import static com.quaveto.android.DthTest.takePopupText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaveto.AppTest;
import com.quaveto.util.AppConstants;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RedeemTest extends AppTest {

	/**
	 * Returns the decor view, so submit and number work on a whole activity the same way they work
	 * on a fragment's view.
	 */
	private View startRedeem(String balance) throws Exception {
		View screen = Robolectric.buildActivity(RedeemActivity.class).setup().get().getWindow().getDecorView();
		boolean[] drained = { false }; // AsyncTasks run in order: the balance fetches end before this one
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) { return null; }
			protected void onPostExecute(Void v) { drained[0] = true; }
		}.execute();
		waitUntil(() -> drained[0]);
		// Checking the stored balance here makes a wrong setup fail at setup, not later inside a
		// balance rule.
		assertEquals(balance, AppConstants.accountBalance);
		return screen;
	}

	/** Picks the operator and amount at these spinner positions (0 is the header) and taps redeem. */
	private static void submit(View screen, int operator, int amount) {
		((Spinner) screen.findViewById(R.id.operator_spin)).setSelection(operator);
		((Spinner) screen.findViewById(R.id.amount_spin)).setSelection(amount);
		screen.findViewById(R.id.redeem_btn).performClick();
	}

	private static String number(View screen) {
		return ((TextView) screen.findViewById(R.id.enter_no)).getText().toString();
	}

	@Test
	public void redeemActivityRechargesOwnNumber() throws Exception {
		registerUser(NUMBER);
		View screen = startRedeem("50");
		assertEquals(NUMBER, number(screen));
		// Operator 1 is Airtel and amount position 3 is 30, so a balance of 50 drops to 50 - 30 =
		// 20.
		submit(screen, 1, 3);
		// The balance changes only once the server has answered, so waiting on it also waits for
		// the success popup.
		waitUntil(() -> AppConstants.accountBalance.equals("20"));
		assertEquals("Your Request submitted successfully.Mobile will recharge within 48 hrs.", takePopupText());
		Map<String, String> posted = server.requests("RedeemBalance").get(0);
		assertEquals(Arrays.asList(NUMBER, "Airtel", "30"),
				Arrays.asList(posted.get("msisdn_recharge"), posted.get("operator"), posted.get("amount")));
	}

	@Test
	public void dualActivityFirstPageRecharges() throws Exception {
		registerUser(NUMBER);
		RedeemFragment page = DthTest.page(Robolectric.buildActivity(DualActivity.class).setup().get(), RedeemFragment.class);
		waitUntil(() -> "50".equals(AppConstants.accountBalance));
		// On the fragment, operator 2 is Vodafone and amount position 2 costs 20, so 50 - 20 = 30.
		submit(page.getView(), 2, 2);
		waitUntil(() -> AppConstants.accountBalance.equals("30"));
		// The fragment's success text differs from the activity's, so each screen's popup is
		// checked on its own.
		assertEquals("Your Request is submitted.It will take 10-15 min to recharge your mobile.", takePopupText());
		assertEquals("Vodafone", server.requests("RedeemBalance").get(0).get("operator"));
	}

	@Test
	public void pickedNumbersAreNormalised() {
		RedeemActivity activity = new RedeemActivity(); // 11 "91..." and 12 "+91..." crashed formatMsisdn
		RedeemFragment fragment = new RedeemFragment();
		// Accepted forms are ten digits, or those ten digits after 0, 91 or +91; the length is
		// passed as a separate argument to both methods.
		for (String n : new String[] { "9876543210", "09876543210", "919876543210", "+919876543210" }) {
			assertEquals(n, "9876543210", activity.formatMsisdn(n, n.length()));
			assertEquals(n, "9876543210", fragment.normalizePhoneNumber(n, n.length()));
		}
		// Rejected forms: a wrong leading digit, a wrong or stacked prefix, and prefixed or bare
		// numbers one digit short; each screen has its own error text.
		for (String n : new String[] { "19876543210", "809876543210", "0919876543210", "91987654321", "+91987654321", "987654321" }) {
			assertEquals(n, "Invalid MSISDN", activity.formatMsisdn(n, n.length()));
			assertEquals(n, "Invalid Number", fragment.normalizePhoneNumber(n, n.length()));
		}
	}

	@Test
	public void redeemRulesStopTheRequest() throws Exception {
		registerUser(NUMBER);
		View screen = startRedeem("50");
		String notSufficient = "Your Account balance is not sufficient.";
		// With both spinners on their headers, a toast asks for a choice instead of showing the
		// balance popup.
		screen.findViewById(R.id.redeem_btn).performClick();
		assertEquals("Select operator and redeem amount.", ShadowToast.getTextOfLatestToast());
		submit(screen, 1, 5); // 100 > 50
		assertTrue(takePopupText().startsWith(notSufficient));
		screen.findViewById(R.id.rb_otherNumber).performClick(); // empty number
		submit(screen, 1, 1);
		assertTrue(takePopupText().startsWith(notSufficient));
		((TextView) screen.findViewById(R.id.enter_no)).setText("98765432101"); // 11 characters
		// An 11-character number is refused with the same balance message, not a message about the
		// number.
		submit(screen, 1, 1);
		assertTrue(takePopupText().startsWith(notSufficient));
		screen.findViewById(R.id.rb_ownNumber).performClick();
		AppConstants.accountBalance = "15"; // under 20, though not under the amount
		submit(screen, 1, 1);
		assertTrue(takePopupText().startsWith(notSufficient));
		// No Test or RedeemBalance request goes out in any rejected case, so every rule here runs
		// before the network.
		assertTrue(server.requests("Test").isEmpty());
		assertTrue(server.requests("RedeemBalance").isEmpty());
	}

	@Test
	public void earlierPassedCheckLetsNoLaterInvalidRedeemThrough() throws Exception {
		registerUser(NUMBER);
		RedeemFragment page = DthTest.page(Robolectric.buildActivity(DualActivity.class).setup().get(), RedeemFragment.class);
		View screen = startRedeem("50");
		// The real test URL is kept so it can be restored after each unreachable round.
		String testUrl = AppConstants.testUrl;
		// Each form runs two rounds: a passing submit that fails only on connection, then a submit
		// with an empty other number or a zero balance. A check passed in the first submit must
		// not let the second through.
		for (View form : new View[] { screen, page.getView() }) {
			for (boolean zeroBalance : new boolean[] { false, true }) {
				AppConstants.testUrl = unreachable(AppConstants.testUrl); // the checks pass, then no connection
				submit(form, 1, 1);
				// This toast shows that the rules passed and only the connection check failed.
				assertEquals("Internet connection not available", ShadowToast.getTextOfLatestToast());
				AppConstants.testUrl = testUrl;
				if (zeroBalance)
					AppConstants.accountBalance = "0.0"; // as after a failed balance fetch
				else
					form.findViewById(R.id.rb_otherNumber).performClick(); // empty number
				submit(form, 1, 1);
				assertTrue(takePopupText().startsWith("Your Account balance is not sufficient."));
				// Switching back to own number and a balance of 50 resets the form for the next
				// round.
				form.findViewById(R.id.rb_ownNumber).performClick();
				AppConstants.accountBalance = "50";
			}
		}
		assertTrue(server.requests("RedeemBalance").isEmpty());
	}

	@Test
	public void unansweredRedeemShowsConnectionError() throws Exception {
		registerUser(NUMBER);
		RedeemFragment page = DthTest.page(Robolectric.buildActivity(DualActivity.class).setup().get(), RedeemFragment.class);
		View screen = startRedeem("50");
		// Only the redeem URL is unreachable, so both submits fail at the redeem request itself.
		AppConstants.redeemBalanceUrl = unreachable(AppConstants.redeemBalanceUrl);
		submit(screen, 1, 1);
		waitUntil(() -> "Connection Error.".equals(ShadowToast.getTextOfLatestToast()));
		submit(page.getView(), 1, 1);
		// The fragment's message has no trailing period, unlike the activity's, so each is matched
		// exactly.
		waitUntil(() -> "Connection Error".equals(ShadowToast.getTextOfLatestToast()));
		// A failed request leaves the balance untouched on both screens.
		assertEquals("50", AppConstants.accountBalance);
	}

	@Test
	public void refusedRedeemKeepsBalance() throws Exception {
		registerUser(NUMBER);
		// A registration_id other than the registered one is stored so that the redeem request is
		// refused.
		context.getSharedPreferences("SecondActivity", 0).edit().putString("registration_id", "reg-other").commit();
		submit(startRedeem("50"), 1, 1);
		// The latest dialog closing marks the arrival of the server's answer.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, server.requests("RedeemBalance").size());
		// A refusal shows no popup and keeps the balance, unlike a success.
		assertNull(takePopupText());
		assertEquals("50", AppConstants.accountBalance);
	}

	/** The contacts provider: every query finds contact 7 with the one phone number given. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static, because Robolectric creates the provider and the test never holds the instance;
		 * it is set before the pick result is delivered.
		 */
		static String phone;
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// The query ignores its uri and selection, so this single row answers both the contact
			// lookup and the phone lookup.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number", "data1" });
			c.addRow(new Object[] { "7", "Asha", "1", phone });
			return c;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void numberRadiosAndPickedContact() throws Exception {
		registerUser(NUMBER);
		// Registering under ContactsContract.AUTHORITY sends the screen's contact queries to this
		// provider.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		View screen = startRedeem("50"), contact = screen.findViewById(R.id.contact);
		RedeemActivity redeem = (RedeemActivity) contact.getContext();
		screen.findViewById(R.id.rb_otherNumber).performClick();
		assertEquals("", number(screen));
		assertEquals(View.VISIBLE, contact.getVisibility());
		contact.performClick();
		Intent pick = shadowOf(redeem).getNextStartedActivityForResult().intent;
		// The raw number carries +91, a space and a dash, and the screen must reduce it to
		// 9123456789.
		Contacts.phone = "+91 91234-56789";
		// The result data points at contact 7, matching the provider's row.
		shadowOf(redeem).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
		assertEquals("9123456789", number(screen));
		screen.findViewById(R.id.rb_ownNumber).performClick();
		assertEquals(NUMBER, number(screen));
		// Choosing own number again restores NUMBER and hides the contact button as INVISIBLE, not
		// GONE.
		assertEquals(View.INVISIBLE, contact.getVisibility());
	}

	@Test
	public void headerSpinnerAdapterShiftsItemsBehindHeader() {
		HeaderSpinnerAdapter adapter = new HeaderSpinnerAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, Arrays.asList("Airtel", "Jio")), R.layout.spinner_operator, context);
		// Two items become three positions: 0 is a disabled header with no item, and position 2
		// holds the second item, Jio.
		assertEquals(Arrays.asList(3, null, false, "Jio", true), Arrays.asList(adapter.getCount(),
				adapter.getItem(0), adapter.isEnabled(0), adapter.getItem(2), adapter.isEnabled(2)));
		assertEquals(Arrays.asList("Airtel"), shownTexts(adapter.getView(1, null, null)));
		// An empty list gives a count of 0, not 1, so no header is added when there is nothing to
		// show.
		assertEquals(0, new HeaderSpinnerAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
				Collections.<String>emptyList()), R.layout.spinner_operator, context).getCount());
		int target = context.getApplicationInfo().targetSdkVersion;
		context.getApplicationInfo().targetSdkVersion = 34; // from 21 on, a Spinner takes one view type only
		try {
			// From API 21 on, Spinner.setAdapter throws if the adapter reports more than one view
			// type, so this call passing is the check.
			new Spinner(context).setAdapter(adapter);
		} finally {
			// The target is restored in finally so that later tests keep the real value.
			context.getApplicationInfo().targetSdkVersion = target;
		}
	}
}

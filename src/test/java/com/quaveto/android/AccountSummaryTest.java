/*
 * Checks the account summary screen built from the AccSummary answer. A registered number is
 * posted as msisdn, and the list shows a header row and then one row per install: the app, its
 * date and its amount. A number with no installs, or one never registered, sees only a visible
 * empty message, and the list has no adapter.
 */
package com.quaveto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveto.AppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountSummaryTest extends AppTest {

	@Test
	public void showsHeaderThenInstallsFromServer() throws Exception {
		registerUser(NUMBER);
		AccountSummry summary = Robolectric.buildActivity(AccountSummry.class).setup().get();
		final ListView list = (ListView) summary.findViewById(R.id.list_acc);
		// The adapter is set only after the request answers, so the test polls for it rather than
		// reading the list at once.
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(NUMBER, server.requests("AccSummary").get(0).get("msisdn"));
		// The first three texts are the header row; each later group of three is one install, with
		// its amount shown as "₹ 30.0" and not as the raw number.
		assertEquals(Arrays.asList("App Installed", "Transaction Date", "Amount(₹)", "Daily News", "2026-12-01",
				"₹ 30.0", "Quick Cab", "2026-12-03", "₹ 20.0"), shownTexts(list));
	}

	@Test
	public void userWithoutInstallsOrUnregisteredSeesNoTransactions() throws Exception {
		registerUser("9000000002");
		assertNoTransactions();
		// The second number is written straight into MyPref rather than through registerUser,
		// which covers the unregistered case on a fresh activity.
		context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("usernumber", "9000000003").commit();
		assertNoTransactions();
	}

	private void assertNoTransactions() throws Exception {
		AccountSummry summary = Robolectric.buildActivity(AccountSummry.class).setup().get();
		final TextView empty = (TextView) summary.findViewById(R.id.empty_message);
		waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("No Transaction done till now.", empty.getText().toString());
		assertNull(((ListView) summary.findViewById(R.id.list_acc)).getAdapter());
	}
}

/*
 * Checks the balance screen against the UserAccBal answer: the text it shows, the msisdn it posts
 * and the value it leaves in AppConstants.accountBalance. With the server stopped, the screen
 * shows a red connection error, even though an earlier balance is still held.
 */
package com.quaveto.android;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.quaveto.AppTest;
import com.quaveto.util.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BalanceTest extends AppTest {

	/**
	 * Each call builds and sets up a new BalanceActivity, so each test starts its own fetch.
	 */
	private TextView balanceText() {
		return Robolectric.buildActivity(BalanceActivity.class).setup().get().findViewById(R.id.balance_text);
	}

	@Test
	public void showsBalanceFromServer() throws Exception {
		registerUser(NUMBER);
		TextView balance = balanceText();
		waitUntil(() -> balance.getText().toString().equals("Your Balance is ₹ 50.0"));
		assertEquals(NUMBER, server.requests("UserAccBal").get(0).get("msisdn"));
		// The stored string keeps the server's form, "50", while the text shows "50.0".
		assertEquals("50", AppConstants.accountBalance);
	}

	@Test
	public void silentServerShowsConnectionError() throws Exception {
		registerUser(NUMBER);
		// A balance held from before must not be shown when the fetch fails.
		AppConstants.accountBalance = "50"; // kept from an earlier fetch
		server.stop();
		TextView balance = balanceText();
		waitUntil(() -> balance.getText().toString().equals("Network Connection Error"));
		assertEquals(context.getResources().getColor(R.color.red), balance.getCurrentTextColor());
	}
}

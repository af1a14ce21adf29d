/*
 * Registers a number, opens the special offer screen and waits for its list to get an adapter,
 * then checks that the CplPushPromotion request carried that number, that a header row is followed
 * by each offer's name and amount, and that both offers were saved as a JSON array under
 * cpl_offers in the app preferences.
 */
package com.quaveto.android;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import com.quaveto.AppTest;
import com.quaveto.util.AppController;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SpacialOfferTest extends AppTest {

	@Test
	public void listsAndSavesTheCplOffers() throws Exception {
		registerUser(NUMBER);
		SpacialOfferActivity offers = Robolectric.buildActivity(SpacialOfferActivity.class).setup().get();
		final ListView list = (ListView) ((ViewGroup) offers.findViewById(android.R.id.content)).getChildAt(0);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(NUMBER, server.requests("CplPushPromotion").get(0).get("msisdn"));
		assertEquals(CplListAdapter.class, list.getAdapter().getClass());
		assertEquals(Arrays.asList("Service Description", "Recharge (₹)", "Shop Mart", "₹ 40.0", "Music Box", "₹ 25.0"),
				shownTexts(list));
		MainActivityTest.assertRecycledHeaderShowsAsRow1(list);
		assertEquals(2, new JSONArray(AppController.getPreferences().getString("cpl_offers", null)).length());
	}
}

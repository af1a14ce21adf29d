/*
 * Checks the home offer list. Offers come from a PushPromotion answer passed in the "bundle"
 * extra, are saved through AppController, and a tapped row opens that offer's URL. With no answer,
 * or with statusCode "0", the list falls back to the offers saved earlier. A shared check makes
 * sure that a header view reused for a data row ends up the same size and text colour as a fresh
 * row.
 */
package com.quaveto.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveto.AppTest;
import com.quaveto.util.AppConstants;
import com.quaveto.util.AppController;
import com.quaveto.util.HttpRequester;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

	/**
	 * A null answer leaves the extra out entirely, as in the launch FrontTest's offline route
	 * produces.
	 */
	private MainActivity home(Bundle answer) {
		Intent intent = new Intent(context, MainActivity.class);
		if (answer != null)
			intent.putExtra("bundle", answer);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void listsOffersOfTheAnswerSavesThemAndOpensTappedOffer() throws Exception {
		// The Bundle comes from a real request to the test server, so its keys are the ones the
		// app's requester builds.
		Bundle answer = new HttpRequester().sendRequest(AppConstants.pushPromotionUrl, "POST",
				Collections.<NameValuePair>singletonList(new BasicNameValuePair("msisdn", "9000000001")));
		MainActivity home = home(answer);
		ListView list = (ListView) home.findViewById(R.id.offer_list);
		assertEquals(Arrays.asList("Service Description", "Recharge (₹)", "Daily News", "₹ 30.0", "Quick Cab",
				"₹ 20.0", "Word Puzzle", "₹ 15.0"), shownTexts(list));
		// The saved offers are the raw responceBody string, unchanged.
		assertEquals(answer.getString("responceBody"), AppController.getSavedOffers());
		assertRecycledHeaderShowsAsRow1(list);
		// Row 0 is the header, so row 2 is the second offer, Quick Cab, whose URL ends in app2.
		shadowOf(list).performItemClick(2);
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://offers.example/app2", opened.getDataString());
	}

	/** Row 1 drawn into the header's recycled view looks like row 1 drawn fresh: size and text colour. */
	static void assertRecycledHeaderShowsAsRow1(ListView list) {
		// Row 0 is the header; passing its view as convertView for row 1 makes the adapter reuse a
		// header layout for a data row.
		Adapter adapter = list.getAdapter();
		TextView fresh = adapter.getView(1, null, list).findViewById(R.id.txt);
		View recycled = adapter.getView(1, adapter.getView(0, null, list), list);
		TextView title = recycled.findViewById(R.id.txt);
		// A spec of 0 is UNSPECIFIED with size 0, so measuring needs no parent layout pass; the
		// fresh title's parent row is measured so the title gets its size.
		recycled.measure(0, 0);
		((View) fresh.getParent()).measure(0, 0);
		assertEquals(fresh.getMeasuredHeight(), title.getMeasuredHeight());
		assertEquals(fresh.getCurrentTextColor(), title.getCurrentTextColor());
	}

	@Test
	public void withoutAGoodAnswerShowsTheSavedOffers() {
		// An amount of "5" shows as "₹ 5.0", the same format used for server offers.
		AppController.saveFrdOffers("[{\"offerName\":\"Saved\",\"amount\":\"5\"}]");
		List<String> saved = Arrays.asList("Service Description", "Recharge (₹)", "Saved", "₹ 5.0");
		assertEquals(saved, shownTexts(home(null).findViewById(R.id.offer_list)));
		// A statusCode of "0" counts as a failed answer, so the saved list shows just as it does
		// with no answer.
		Bundle failed = new Bundle();
		failed.putString("statusCode", "0");
		assertEquals(saved, shownTexts(home(failed).findViewById(R.id.offer_list)));
	}
}

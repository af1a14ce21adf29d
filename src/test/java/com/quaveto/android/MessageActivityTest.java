/*
 * Checks that the message screen lists the alertText of each saved offer, in order. A row view
 * recycled from another position must keep the same text colour as one built fresh.
 */
package com.quaveto.android;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveto.AppTest;
import com.quaveto.util.AppController;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageActivityTest extends AppTest {

	@Test
	public void listsTheAlertTextOfEachSavedOffer() {
		AppController.saveFrdOffers("[{\"offerName\":\"A\",\"alertText\":\"Open A once.\"},"
				+ "{\"offerName\":\"B\",\"alertText\":\"Play B one level.\"}]");
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// The list is found as the first child of the content frame rather than by an id.
		ListView list = (ListView) ((ViewGroup) messages.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Arrays.asList("Open A once.", "Play B one level."), shownTexts(list));
		TextView fresh = (TextView) list.getAdapter().getView(0, null, list);
		// Row 1's view is handed back as convertView for row 0, to check that a reused view is
		// restyled.
		TextView recycled = (TextView) list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
		assertEquals(fresh.getCurrentTextColor(), recycled.getCurrentTextColor());
	}
}

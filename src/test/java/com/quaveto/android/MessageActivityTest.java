package com.quaveto.android;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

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
		assertEquals(Arrays.asList("Open A once.", "Play B one level."),
				shownTexts(((ViewGroup) messages.findViewById(android.R.id.content)).getChildAt(0)));
	}
}

/*
 * Checks that submitting feedback posts the type chosen in the spinner and the typed detail to the
 * feedback endpoint. A second submit after changing only the spinner sends a separate request
 * carrying the new type.
 */
package com.quaveto.android;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import com.quaveto.AppTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTest {

	@Test
	public void submitsTypeAndDetails() throws Exception {
		FeedbackFragment activity = Robolectric.buildActivity(FeedbackFragment.class).setup().get();
		((Spinner) activity.findViewById(R.id.feedback_spin)).setSelection(2);
		((EditText) activity.findViewById(R.id.hint)).setText("Recharge not received");
		activity.findViewById(R.id.btn_submit).performClick();
		// The toast appears once the server has answered, so waiting on it also means the first
		// post has been recorded.
		waitUntil(() -> "Successfully Submitted".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> post = server.requests("feedback").get(0);
		assertEquals("Complaint", post.get("type"));
		assertEquals("Recharge not received", post.get("detail"));
		((Spinner) activity.findViewById(R.id.feedback_spin)).setSelection(1);
		// Position 2 was sent as Complaint and position 1 as Query, so each post's type follows
		// the spinner index at tap time.
		activity.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> server.requests("feedback").size() == 2);
		assertEquals("Query", server.requests("feedback").get(1).get("type"));
	}
}

/*
 * Checks invites end to end. ReferralFetchTask stores a referral link ending in the user's number,
 * and InviteActivity saves a refer price in preferences and shows it. The share chooser and the
 * grid of send targets both carry the link at the end of their text. A chat app registered with
 * the package manager gives the grid one known entry.
 */
package com.quaveto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.quaveto.AppTest;
import com.quaveto.util.AppController;
import com.quaveto.util.AppUtils;
import com.quaveto.util.ReferralFetchTask;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InviteTest extends AppTest {

	@Test
	public void invitesWithReferPriceAndSharesReferralLink() throws Exception {
		registerUser(NUMBER);
		new ReferralFetchTask().execute();
		// The task runs in the background, so the stored link is polled until it ends with the
		// number.
		waitUntil(() -> AppUtils.getReferralUrl(context).endsWith(NUMBER));
		String link = AppUtils.getReferralUrl(context);

		// A label, a package and an activity name are enough for the package manager to answer
		// ACTION_SEND text/plain queries; the grid takes its label and target component from them.
		ResolveInfo app = new ResolveInfo();
		app.nonLocalizedLabel = "Chat";
		app.activityInfo = new ActivityInfo();
		app.activityInfo.applicationInfo = new ApplicationInfo();
		app.activityInfo.packageName = app.activityInfo.applicationInfo.packageName = "com.example.chat";
		app.activityInfo.name = "com.example.chat.Share";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), app);

		// This first activity only fetches REF_PRICE; a second one is built after the price is
		// saved, so its text is read with the price known.
		Robolectric.buildActivity(InviteActivity.class).setup();
		waitUntil(() -> "25".equals(AppController.getPreferences().getString("REF_PRICE", null)));

		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
		TextView text = invite.findViewById(R.id.text);
		// The actual text is passed as the assert message, so a failure shows what was displayed.
		assertTrue(text.getText().toString(), text.getText().toString().contains("Rs25 "));

		text.performClick();
		Intent chooser = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + link));

		GridView grid = invite.findViewById(R.id.grid);
		assertEquals("Chat", shownTexts(grid.getAdapter().getView(0, null, grid)).get(0));
		// Tapping grid item 0 skips the chooser and targets the chat app's component directly.
		grid.performItemClick(null, 0, 0);
		Intent direct = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, direct.getAction());
		assertEquals(new ComponentName("com.example.chat", "com.example.chat.Share"), direct.getComponent());
		assertTrue(direct.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + link));
	}
}

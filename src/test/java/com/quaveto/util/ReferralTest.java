/*
 * Checks the referral data the app keeps: rerunning the application's onCreate for a registered
 * user fetches an invite link from the server and stores it, and an install referrer broadcast
 * leaves its referralID stored.
 */
package com.quaveto.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quaveto.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReferralTest extends AppTest {

	@Test
	public void appStartFetchesAndKeepsReferralLink() throws Exception {
		registerUser(NUMBER);
		((AppController) RuntimeEnvironment.getApplication()).onCreate();
		waitUntil(() -> !AppUtils.getReferralUrl(context).isEmpty());
		assertEquals("http://play.google.com/store/apps/details?id=com.quaveto.android&referrer=referralID%3D" + NUMBER,
				AppUtils.getReferralUrl(context));
	}

	@Test
	public void installReferrerBroadcastIsStored() {
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "utm_source=news&referralID=9000000009"));
		// Idling the main looper delivers the broadcast to its receiver before the stored id is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("9000000009", AppUtils.getReferralId(context));
	}
}

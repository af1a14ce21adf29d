package com.quaveto.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Shows the redeem pages, mobile recharge and DTH (RedeemTabbedActivity).
 */
public class DualActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RedeemTabbedActivity()).commit();
	}
}

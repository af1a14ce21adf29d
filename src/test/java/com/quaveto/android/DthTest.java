/*
 * Checks the DTH page hosted in DualActivity and holds two helpers that RedeemTest reuses. page
 * finds a page fragment through nested fragment managers, and takePopupText reads and dismisses
 * the latest popup. The test checks the operator and amount spinners, then taps redeem on the
 * default choices and expects the minimum recharge popup.
 */
package com.quaveto.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaveto.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DthTest extends AppTest {

	/** The page fragment of the given class, found through DualActivity's fragment managers. */
	static <T extends Fragment> T page(FragmentActivity dual, Class<T> cls) {
		// Pages sit one level down, in each top-level fragment's child manager, so both levels are
		// walked; the first instance of cls is returned.
		for (Fragment host : dual.getSupportFragmentManager().getFragments())
			for (Fragment page : host.getChildFragmentManager().getFragments())
				if (cls.isInstance(page))
					return cls.cast(page);
		// Throwing AssertionError makes a missing page fail the test at the lookup, not later on a
		// null.
		throw new AssertionError(cls.getSimpleName() + " not found");
	}

	/** The text of the popup now showing, which this dismisses; null when none shows. */
	static String takePopupText() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The latest popup may already be dismissed, for example by an earlier call here, so a
		// popup that is no longer showing counts as none.
		if (popup == null || !popup.isShowing())
			return null;
		// Dismissing before reading means a second call returns null unless a new popup has shown;
		// refusedRedeemKeepsBalance in RedeemTest relies on this.
		popup.dismiss();
		return ((TextView) popup.getContentView().findViewById(R.id.alert_text)).getText().toString();
	}

	@Test
	public void dthPageAsksForMinimumRecharge() throws Exception {
		DthFragment dth = page(Robolectric.buildActivity(DualActivity.class).setup().get(), DthFragment.class);
		Spinner operators = dth.getView().findViewById(R.id.dth_operator_spin);
		Spinner amounts = dth.getView().findViewById(R.id.dth_amount_spin);
		assertEquals(5, operators.getCount());
		assertEquals("Tata Sky", operators.getSelectedItem());
		assertEquals("500", amounts.getItemAtPosition(amounts.getCount() - 1));
		dth.getView().findViewById(R.id.redeem_dth_btn).performClick();
		assertEquals("Minimum Recharge Required of Rs 150", takePopupText());
	}
}

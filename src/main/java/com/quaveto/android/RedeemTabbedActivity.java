/*
 * Hosts a two-page ViewPager whose pages are child fragments: position 0 is RedeemFragment and
 * position 1 is DthFragment. Each page is titled from a string resource upper-cased in the default
 * locale. Activity results that reach this fragment are passed on to every child fragment.
 */
package com.quaveto.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

public class RedeemTabbedActivity extends Fragment {
	public static final String TAG = RedeemTabbedActivity.class.getSimpleName();

	SectionsPagerAdapter pagerAdapter;
	ViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.activity_redeem_tab, container, false);

		// Using the child fragment manager makes the pages nested fragments of this one, which are
		// the fragments onActivityResult iterates over.
		pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
		viewPager = (ViewPager) parentView.findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		return parentView;
	}

	public class SectionsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;

			switch (position) {
				case 0:
					fragment = new RedeemFragment();
					break;
				case 1:
					fragment = new DthFragment();
					break;
				// Never reached while getCount returns 2; adding a page means extending getItem,
				// getPageTitle and getCount together.
				default:
					fragment = null;
					break;
			}

			return fragment;
		}

		@Override
		public int getCount() {

			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale locale = Locale.getDefault();
			String title;

			switch (position) {
				case 0:
					title = getString(R.string.title_section1).toUpperCase(locale);
					break;
				case 1:
					title = getString(R.string.title_section2).toUpperCase(locale);
					break;
				default:
					title = null;
					break;
			}

			return title;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every child receives every result, so each page must check the request code itself to
		// ignore results meant for another page.
		for (Fragment fragment : getChildFragmentManager().getFragments()) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}

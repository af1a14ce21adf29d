/*
 * Sets a ListView's layout height to the measured height of all its rows plus the dividers between
 * them.
 */
package com.quaveto.android;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {


	static public void setListHeightToContent(ListView listView)
	{   

		ListAdapter listAdapter = listView.getAdapter();
		//check adapter if null 
		if (listAdapter == null) {
			return;
		}

		int height = 0;
		//sum the heights of all list items
		for (int position = 0; position < listAdapter.getCount(); position++) {
			// Each row is built fresh and measured unconstrained, because measure(0, 0) passes
			// UNSPECIFIED specs.
			View listItem = listAdapter.getView(position, null, listView);
			listItem.measure(0, 0);
			//get item height
			height += listItem.getMeasuredHeight();

		}


		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three 40 px rows with a 2 px divider give 120 + 2 × 2 = 124. Math.max keeps an
		// empty list at 0 instead of subtracting one divider.
		params.height = height + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));   

		Log.i("height of listItem:", String.valueOf(height));
		listView.setLayoutParams(params);   

	}           
}

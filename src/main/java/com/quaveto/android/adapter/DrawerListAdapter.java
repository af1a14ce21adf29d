/*
 * Adapts the NavDrawerItem list built by MainActivity for the drawer ListView. Each row is
 * inflated from drawer_list_item, and recycled rows are reused.
 */
package com.quaveto.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveto.android.R;
import com.quaveto.android.drawer.model.NavDrawerItem;

import java.util.ArrayList;

/**
 * The rows of the navigation drawer, each the item's icon and title.
 */
public class DrawerListAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<NavDrawerItem> items;

	public DrawerListAdapter(Context context, ArrayList<NavDrawerItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since the items carry no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row arrives as convertView, and only without one is a new row inflated. Both
		// kinds of row get their icon and title set afresh below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
		}
		NavDrawerItem item = items.get(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getIcon());
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		return convertView;
	}
}

/*
 * Fills each list row from three parallel arrays, with the amounts array as the adapter's backing
 * data, so its length sets the row count. getView inflates a fresh row on every call and gives
 * even and odd positions different backgrounds. It writes the first row's amount as a heading and
 * every later amount as a currency value.
 */
package com.quaveto.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

@SuppressLint("ViewHolder")
public class AccountListAdapter extends ArrayAdapter<String> {
	private final Activity activity;
	/**
	 * Backing data for the ArrayAdapter. names and dates are read at the same index, so both must
	 * be at least as long as this array.
	 */
	private final String[] amounts;
	private final String[] dates;
	private final String[] names;
	Typeface tf;

	public AccountListAdapter(Activity activity,String[] names,String[] dates, String[] amounts) {
		super(activity,R.layout.list_data, amounts);
		// Loaded once here and applied to every price cell, where the currency string resource is
		// shown.
		tf = Typeface.createFromAsset(activity.getAssets(), "Rupee_Foradian.ttf"); 
		this.activity = activity;
		this.names = names;
		this.amounts = amounts;
		this.dates = dates;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// convertView is ignored, so no row is reused and no styling from an earlier position can
		// carry over to another row.
		View rowView=activity.getLayoutInflater().inflate(R.layout.list_data_acc, null,false);
		TextView priceView;
		TextView date;
		TextView appname;

		priceView =(TextView) rowView.findViewById(R.id.price);
		date = (TextView)rowView.findViewById(R.id.date);
		appname = (TextView) rowView.findViewById(R.id.appname);
		if(position%2== 0)
		{
			rowView.setBackgroundResource(R.drawable.odd_list);
			
			rowView.setBackgroundResource(R.drawable.new_border);
			appname.setBackgroundResource(R.drawable.border);
			priceView.setBackgroundResource(R.drawable.border);
			date.setBackgroundResource(R.drawable.border);
			
			priceView.setTextColor(Color.WHITE);
			appname.setTextColor(Color.WHITE);
			date.setTextColor(Color.WHITE);

		}
		else
		{
			rowView.setBackgroundResource(R.drawable.even_list);
			rowView.setBackgroundResource(R.drawable.new_border);
			priceView.setBackgroundResource(R.drawable.border_list);
			date.setBackgroundResource(R.drawable.border_list);
			appname.setBackgroundResource(R.drawable.border_list);
		}

		priceView.setTypeface(tf);
		// Row 0 puts the rs string in parentheses after its amount text. Any other row puts it
		// first, so an amounts[2] of "50" is shown as the rs string, a space, then "50.0".
		if(position == 0)
			priceView.setText(amounts[position]+ "("+ activity.getResources().getString(R.string.rs)+")") ;
		else
			priceView.setText(activity.getResources().getString(R.string.rs)+" "+amounts[position] +".0");

		appname.setText(names[position]);
		date.setText( dates[position]);

		return rowView;
	}

}

/*
 * Binds a list of AccountDetails to rows in which position 0 is a fixed, disabled header and every
 * later position shows one item. Rows are recycled through convertView. For that reason getView
 * resets every size and background it set for the header before it binds a data row. A data row
 * shows the item's account status as its title and its address as a currency amount. It also loads
 * an image from the item's created-date value through the shared Volley ImageLoader.
 */
package com.quaveto.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quaveto.model.AccountDetails;
import com.quaveto.util.AppConstants;
import com.quaveto.util.AppController;

import java.util.ArrayList;

public class CplListAdapter extends BaseAdapter {

	/**
	 * Taken from AppController when the adapter is built; getView fetches it again if it is null.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	LayoutInflater inflater;
	private final Activity activity;
	ArrayList<AccountDetails> items;
	/**
	 * Reassigned on every getView call, so it only points at the price view of the row bound most
	 * recently.
	 */
	TextView priceView;
	Typeface typeface;
	/**
	 * The list is kept by reference, and element 0 fills the header slot rather than an extra row.
	 * Its status and image URL are bound and then overwritten by the header values.
	 */
	public CplListAdapter(Activity activity, ArrayList<AccountDetails> items) {
		this.activity = activity;
		typeface = Typeface.createFromAsset(this.activity.getAssets(), "Rupee_Foradian.ttf");
		inflater=this.activity.getLayoutInflater();
		this.items = items;

	}

	@Override
	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(int position, View convertView, ViewGroup parent){
		AccountDetails ad = items.get(position);
		View rowView=convertView;
		rowView= (convertView ==null)?inflater.inflate(R.layout.list_data_cpl, null):rowView;
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
		

		// A font is loaded from assets on every call. It is applied to the title, and to the price
		// only until the typeface field replaces it further down.
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "VarelaRound-Regular.otf");  
		txtTitle.setTypeface(tf);

		priceView = (TextView) rowView.findViewById(R.id.TextView01);

		priceView.setTypeface(tf);
		
		RelativeLayout typeLayout = (RelativeLayout) rowView.findViewById(R.id.type);
		
		// Load the item's image through Volley.
		imageLoader = (imageLoader!=null)?imageLoader: AppController.getInstance().getImageLoader();
		NetworkImageView thumbNail = (NetworkImageView) rowView.findViewById(R.id.img);
		// Item 0's URL is set here as well, then swapped for the header image further down.
		thumbNail.setImageUrl(ad.getCreatedDate(), imageLoader);
		// The header row gets 10 px text heights and a thumbnail capped at 15 px. A
		// recycled header view gets its data row sizes back.
		if(position == 0)
		{
			typeLayout.setBackgroundResource(R.drawable.odd_list);
			priceView.setHeight(10);
			txtTitle.setHeight(10);
			thumbNail.setMinimumHeight(10);
			thumbNail.setMaxHeight(15);
		}
		else
		{
			// Resource 0 removes the header background from a recycled row.
			typeLayout.setBackgroundResource(0);
			priceView.setMinHeight(0);
			priceView.setMaxHeight(Integer.MAX_VALUE);
			txtTitle.setMinHeight(0);
			txtTitle.setMaxHeight(Integer.MAX_VALUE);
			thumbNail.setMinimumHeight(0);
			thumbNail.setMaxHeight(Integer.MAX_VALUE);
		}

		// Even positions, the header among them, get white text on the border drawable. Odd
		// positions get border_list with black text.
		if(position%2== 0)
		{
			rowView.setBackgroundResource(R.drawable.odd_list);
			
			rowView.setBackgroundResource(R.drawable.new_border);
			priceView.setBackgroundResource(R.drawable.border);
			txtTitle.setBackgroundResource(R.drawable.border);
			priceView.setTextColor(Color.WHITE);
			txtTitle.setTextColor(Color.WHITE);

		}
		else
		{
			rowView.setBackgroundResource(R.drawable.even_list);
			rowView.setBackgroundResource(R.drawable.new_border);
			priceView.setBackgroundResource(R.drawable.border_list);
			txtTitle.setBackgroundResource(R.drawable.border_list);
			priceView.setTextColor(Color.BLACK);
			txtTitle.setTextColor(Color.BLACK);
		}
		// Position 0 also receives its item's status here, and the header text replaces it just
		// below.
		txtTitle.setText(ad.getAccountStatus());
		
		priceView.setTypeface(typeface);
		// Example: an item at position 3 with address "99" gets the rs string, a space, then
		// "99.0" as its price text.
		if(position == 0)
		{
			thumbNail.setImageUrl(AppConstants.typeImageUrl, imageLoader);
			txtTitle.setText("Service Description");
			priceView.setText("Recharge (" + activity.getResources().getString(R.string.rs)+")");
		}
		else
			priceView.setText(activity.getResources().getString(R.string.rs)+" "+ad.getAddress() +".0");

		return rowView;
	}
	
	/**
	 * Row count equals the list size, because the header occupies index 0 of items.
	 */
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	 @Override
     public boolean isEnabled(int position) {
        // Disables clicks on the header row; every other row stays enabled.
        return position == 0 ? false : true;
     }

}

/*
 * Colors list rows in alternating styles. The inherited ArrayAdapter builds each row from the
 * built-in single-text layout, and getView then restyles that row by whether its position is even
 * or odd, so a row's look depends only on its index and never on the item it shows.
 */
package com.quaveto.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AlternatingListAdapter extends ArrayAdapter<String> {
   
  private final Context context;
  private final ArrayList<String> items;
 
  public AlternatingListAdapter(Context context, ArrayList<String> items) {
    super(context, android.R.layout.simple_list_item_1 , items);
    this.context = context;
    this.items = items;
  }
 
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
     
    // Taking the parent's view keeps its text binding and convertView recycling, and the style is
    // set again on every call, so a recycled row never keeps the colors of the position it last
    // showed.
    View  rowView = super.getView(position, convertView, parent);
    TextView textView = (TextView)  rowView.findViewById(android.R.id.text1);
     
    // Even rows get the light bubble with black text, odd rows the red bubble with white text
    if ( position%2 == 0 ) {
        rowView.setBackgroundColor(Color.parseColor("#ffffff"));
        rowView.setBackgroundResource(R.drawable.msg_shape1);
        textView.setTextColor(Color.BLACK);
    }
    else {
        rowView.setBackgroundColor(Color.parseColor("#e84040"));
        rowView.setBackgroundResource(R.drawable.msg_shape);
        textView.setTextColor(Color.WHITE);
    }

    return rowView;
  }
}

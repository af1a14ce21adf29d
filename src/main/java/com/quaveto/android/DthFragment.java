/*
 * Fills an operator spinner and an amount spinner from string-array resources and wires a submit
 * button that shows a popup with a fixed minimum-recharge message. The popup can be closed by its
 * own button, by a touch outside it, or by a button-press touch. onStart reports the screen view
 * to Google Analytics and onStop ends tracking for the activity.
 */
package com.quaveto.android;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class DthFragment extends Fragment{
	private Spinner operatorSpinner;
	private Spinner amountSpinner;
	private ArrayAdapter<String> operatorAdapter;
	private ArrayAdapter<String> amountAdapter;
	private TextView marqueeView;

	private PopupWindow popupWindow;
	String[] amountOptions =  { "Amount...", "10", "20", "30", "40" };

	/**
	 * Assigned in onStart and used again in onStop.
	 */
	private EasyTracker tracker = null;

	@Override
	public void onStart(){
		super.onStart();
		tracker = EasyTracker.getInstance(getActivity());
		tracker.set("&cd", "Dth Fragment");
		tracker.send(MapBuilder.createAppView().build());

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_dth, container, false);
		marqueeView = (TextView) rootView.findViewById(R.id.marquee1);
		// A TextView set to marquee only scrolls while it is selected.
		marqueeView.setSelected(true);
		operatorSpinner = (Spinner) rootView.findViewById(R.id.dth_operator_spin);
		operatorSpinner.setPrompt("Operator");
		operatorAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.dth_operators));
		// The closed spinner uses simple_spinner_item, while the open list uses one-line dropdown
		// rows.
		operatorAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		operatorSpinner.setAdapter(operatorAdapter);

		amountSpinner = (Spinner) rootView.findViewById(R.id.dth_amount_spin);
		amountSpinner.setPrompt("Amount");
		amountAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.dth_amount));
		amountAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		amountSpinner.setAdapter(amountAdapter);

		Button submit = (Button) rootView.findViewById(R.id.redeem_dth_btn);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every press shows the same message, whatever operator or amount is selected.
				showPopup("Minimum Recharge Required of Rs 150");
			}
		});
		return rootView;
	}

	/**
	 * Builds a new PopupWindow on each call and stores it in popupWindow, the field that the close
	 * button and the touch handler both dismiss. If a popup is already showing, the field no
	 * longer refers to it.
	 */
	public void showPopup(String text){
		View customView = getActivity().getLayoutInflater().inflate(R.layout.screen_popup,null);
		popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		TextView tv = (TextView)customView.findViewById(R.id.alert_text);
		// On older platform versions a PopupWindow only closes on outside touches once a
		// background is set, and setOutsideTouchable below depends on that.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The window is created focusable and then switched to non-focusable here, before it is
		// shown.
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		tv.setText(text);
		Button close = (Button) customView.findViewById(R.id.done_btn);
		close.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				popupWindow.dismiss();	
			}
		});
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Button presses close the popup and are consumed. All other touches
				// pass through.
				if (event.getAction() == MotionEvent.ACTION_BUTTON_PRESS) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		// Shown in the centre of the screen with no offset.
		popupWindow.showAtLocation(customView, Gravity.CENTER,0,0);
	}
	@Override
	public void onStop() {
		// tracker is only assigned in onStart(), so onStart() must have run before this call.
		tracker.activityStop(getActivity());
		super.onStop();

	}
}

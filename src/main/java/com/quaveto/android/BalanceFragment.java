/*
 * Shows the user's account balance, fetched with a POST that carries the device id and the user
 * number. onCreate starts the request when a network is connected. onCreateView shows the balance
 * cached in AppConstants.accountBalance, or an error when nothing is cached. onResult overwrites
 * both the cache and the text with each reply. Once the fragment has paused, each later onResume
 * sends the request again.
 */
package com.quaveto.android;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveto.util.AppConstants;
import com.quaveto.util.AppUtils;
import com.quaveto.util.HttpRequestTask;
import com.quaveto.util.NetworkUtil;
import com.quaveto.util.ResultCallback;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Receives replies through onResult from each HttpRequestTask that it passes itself to.
 */
public class BalanceFragment extends Fragment implements ResultCallback<String>{
	View rootView;
	TextView marqueeView;
	TextView balanceView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onResult writes to balanceView, which is only assigned in onCreateView, so the reply
		// must not reach onResult before the view has been created.
		if (NetworkUtil.isNetworkConnected(getActivity().getApplicationContext()))
			// request the account balance
			new HttpRequestTask(getActivity(), this, AppConstants.userAccountBalanceUrl, 
					"POST", buildRequestParams(), "Getting Your account balance.").execute();

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_balance, container, false);
		getActivity().setTitle("FRD");
		marqueeView =(TextView)rootView.findViewById(R.id.marquee_bal);
		balanceView =(TextView)rootView.findViewById(R.id.balance_text);
		marqueeView.setSelected(true);

		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Rupee_Foradian.ttf");  
		balanceView.setTypeface(tf);
		// A balance fetched earlier survives in the static field, so a recreated view shows it at
		// once instead of the error text.
		if(AppConstants.accountBalance !=null)

			balanceView.setText("Your Balance is:"+getResources().getString(R.string.rs)+" "+AppConstants.accountBalance+".0");
		else
		{
			balanceView.setText("Network Connection Error");
			balanceView.setTextColor(getActivity().getResources().getColor(R.color.red));
		}
		return rootView;
	}

	@Override
	public void onStart(){
		super.onStart();

		// Get an Analytics tracker.
		EasyTracker tracker = EasyTracker.getInstance(getActivity());

		// Set the screen name on the tracker.
		tracker.set("&cd", "Balance Fragment");

		// Send a screen view.
		tracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onResult(Bundle resultData) {
		String message = resultData.getString(AppConstants.responseBodyKey);
		// A null or empty body counts as a failure. A body such as "250" becomes the text "Your
		// Balance is", the rs string, then "250.0", and is also cached for views created later.
		if(message!=null && !message.equalsIgnoreCase(""))
		{
			AppConstants.accountBalance = message;
			balanceView.setText("Your Balance is "+ getResources().getString(R.string.rs) +" "+message+".0");
			// Resets the colour, because an earlier failure may have turned this text red.
			balanceView.setTextColor(Color.BLACK);
			
		}
		else
		{
			balanceView.setText("Network Connection Error");
			balanceView.setTextColor(getActivity().getResources().getColor(R.color.red));
		}
	}
	
	/**
	 * Builds the two POST fields, device id and user number, under keys from AppConstants.
	 * onCreate and onResume both call it, so every balance request carries the same fields.
	 */
	private List<NameValuePair> buildRequestParams()
	{
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		// Adding deviceId.
		nameValuePairs.add(new BasicNameValuePair(AppConstants.deviceIdKey, 
				AppUtils.getDeviceImei(getActivity().getApplicationContext())));

		// Adding userNumber.
		nameValuePairs.add(new BasicNameValuePair(AppConstants.msisdnKey, 
				AppUtils.getUserNumber(getActivity().getApplicationContext())));

		return nameValuePairs;
	}
	
	/**
	 * Set in onPause() and never cleared, so onResume() skips the extra balance request only
	 * until onPause() has run once.
	 */
	boolean resumed = false;

	@Override
	public void onResume() {
		if (resumed) {
			new HttpRequestTask(getActivity(), this, AppConstants.userAccountBalanceUrl, 
					"POST", buildRequestParams(), "Getting Your account balance.").execute();

			super.onResume();
		}
		
		super.onResume();
		// Runs on every resume, whether or not a new request was sent above.
		com.a.a.c.a_2.b(this.getActivity());
	}

	@Override
	public void onPause() {
		resumed = true;
		super.onPause();
		if(!getActivity().isFinishing())
			com.a.a.c.a_2.a(this.getActivity());
	}
}

package com.quaveto.android;

import android.content.Context;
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
import com.google.b.a.a.l;
import com.google.b.a.a.z;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the account balance. It is fetched by POST and cached in AppConstants.accountBalance, so a
 * rebuilt view can show the last value.
 */
public class BalanceFragment extends Fragment implements ResultCallback<String>{
	View rootView;
	TextView marqueeView;
	TextView balanceView;
	
	@Override
	public void c(Bundle savedInstanceState) {
		// The request is only sent while a network is connected. Otherwise the view shows the
		// cached value or the error text.
		if (NetworkUtil.isNetworkConnected(b().getApplicationContext()))
			// request the account balance
			new HttpRequestTask(b(), this, AppConstants.userAccountBalanceUrl, 
					"POST", buildRequestParams(), "Getting Your account balance.").execute();

		super.c(savedInstanceState);
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_balance, container, false);
		b().setTitle("FRD");
		marqueeView =(TextView)rootView.findViewById(R.id.marquee_bal);
		balanceView =(TextView)rootView.findViewById(R.id.balance_text);
		marqueeView.setSelected(true);

		Typeface tf = Typeface.createFromAsset(b().getAssets(), "Rupee_Foradian.ttf");  
		balanceView.setTypeface(tf);
		// A null cache means no fetch has succeeded yet in this process. That case is shown as a
		// red connection error.
		if(AppConstants.accountBalance !=null)

			balanceView.setText("Your Balance is:"+c().getString(R.string.rs)+" "+AppConstants.accountBalance+".0");
		else
		{
			balanceView.setText("Network Connection Error");
			balanceView.setTextColor(b().getResources().getColor(R.color.red));
		}
		return rootView;
	}

	@Override
	public void h(){
		super.h();

		// Get an Analytics tracker.
		l tracker = l.a((Context) b());

		// Set the screen name on the tracker.
		tracker.a("&cd", "Balance Fragment");

		// Send a screen view.
		tracker.a(z.b().a());
	}

	@Override
	public void m() {
		super.m();

	}

	@Override
	public void onResult(Bundle resultData) {
		String message = resultData.getString(AppConstants.responseBodyKey);
		// A missing or empty response body counts as a connection error and leaves the cached
		// balance untouched.
		if(message!=null && !message.equalsIgnoreCase(""))
		{
			AppConstants.accountBalance = message;
			// ".0" is appended to the server value, so "50" is shown as "... 50.0".
			balanceView.setText("Your Balance is "+ c().getString(R.string.rs) +" "+message+".0");
			
		}
		else
		{
			balanceView.setText("Network Connection Error");
			balanceView.setTextColor(b().getResources().getColor(R.color.red));
		}
	}
	
	private List<NameValuePair> buildRequestParams()
	{
		// The request carries the device id and the user number, both read through the application
		// context.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		// Adding deviceId.
		nameValuePairs.add(new BasicNameValuePair(AppConstants.deviceIdKey, 
				AppUtils.getDeviceImei(b().getApplicationContext())));

		// Adding userNumber.
		nameValuePairs.add(new BasicNameValuePair(AppConstants.msisdnKey, 
				AppUtils.getUserNumber(b().getApplicationContext())));

		return nameValuePairs;
	}
	
	/**
	 * Set in j() and never cleared, so i() skips the extra balance request only until j() has run
	 * once.
	 */
	boolean resumed = false;

	@Override
	public void i() {
		if (resumed) {
			new HttpRequestTask(b(), this, AppConstants.userAccountBalanceUrl, 
					"POST", buildRequestParams(), "Getting Your account balance.").execute();

			super.i();
		}
		
		super.i();
		com.a.a.c.a_2.b(this.b());
	}

	@Override
	public void j() {
		resumed = true;
		super.j();
		if(!b().isFinishing())
			com.a.a.c.a_2.a(this.b());
	}
}

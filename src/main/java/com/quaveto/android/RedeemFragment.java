/*
 * Lets the user pick an operator and an amount, enter or pick a phone number, and send a redeem
 * request. The stored balance is refreshed on every start and resume while the device is
 * connected. fetchBalance fetches it on a background task and writes it to the static
 * AppConstants.accountBalance. That same shared value is read by validateInput when the redeem
 * button is pressed and overwritten by onResult from the server's reply. A valid redeem sends the
 * form through HttpRequestTask with buildRedeemParams, and the reply comes back through onResult.
 * The contact picker result arrives in onActivityResult, which cleans and normalizes the number
 * before writing it into the number field.
 */
package com.quaveto.android;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaveto.util.AppConstants;
import com.quaveto.util.AppUtils;
import com.quaveto.util.HttpRequestTask;
import com.quaveto.util.HttpRequester;
import com.quaveto.util.NetworkUtil;
import com.quaveto.util.ResultCallback;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fragment view to manage redeem information
 */
public class RedeemFragment extends Fragment implements OnClickListener,ResultCallback<String> {
	/**
	 * Holds the number to recharge: prefilled with the user's own number, cleared for another
	 * number, or filled by the contact picker.
	 */
	private TextView numberInput;
	private Spinner operatorSpinner;
	private Spinner amountSpinner;
	/**
	 * Captured from the form on each redeem click and then read by validateInput and
	 * buildRedeemParams; errorMessage is only written by validateInput.
	 */
	String rechargeNumber,operatorName,rechargeAmount,errorMessage;
	private ArrayAdapter<String> operatorAdapter;
	private ArrayAdapter<String> amountAdapter;
	private List<String> operatorList; 
	private List<String> amountList;
	private RadioButton ownNumberButton,otherNumberButton;
	private ImageButton contactButton;
	private Button redeemButton;
	/**
	 * Keeps the most recent popup so its OK button and touch interceptor can dismiss it; each
	 * showPopup call replaces it.
	 */
	private PopupWindow popupWindow;
	/**
	 * Result of the last validateInput call; an exception other than NumberFormatException leaves
	 * the previous value in place.
	 */
	boolean isValid=false;
	private EasyTracker analyticsTracker = null;
	int count = 0;

	@Override
	public void onStart(){
		super.onStart();
		analyticsTracker  = EasyTracker.getInstance(getActivity());
		analyticsTracker.set("&cd","Redeem Fragment");
		analyticsTracker.send(MapBuilder.createAppView().build());
		if(NetworkUtil.isNetworkConnected(getActivity()))
		fetchBalance();
	}
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_redeem,container, false);

		getActivity().setTitle("FRD");

		List<String> operators = Arrays.asList(getResources().getStringArray(R.array.operators));
		List<String> amount = Arrays.asList(getResources().getStringArray(R.array.amount));

		// Copies into ArrayList because Arrays.asList returns a fixed-size list, and the remove
		// call in the operator listener would throw UnsupportedOperationException on it.
		operatorList = new ArrayList<String>(operators); 
		amountList = new ArrayList<String>(amount); 
		//OPERATOR SPINNER
		operatorSpinner= (Spinner)view.findViewById(R.id.operator_spin);
		operatorAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, operatorList);
		operatorAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		operatorSpinner.setAdapter(new HeaderSpinnerAdapter(operatorAdapter,R.layout.spinner_operator,getActivity()));

		//NUMBER INPUT
		numberInput = (TextView)view.findViewById(R.id.enter_no);	
		numberInput.clearFocus();
		numberInput.requestFocus();

		//AMOUNT SPINNER
		amountSpinner= (Spinner) view.findViewById(R.id.amount_spin);
		amountAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,amountList);
		amountAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		amountSpinner.setAdapter(new HeaderSpinnerAdapter(amountAdapter,R.layout.spinner_amount,getActivity()));

		ownNumberButton = (RadioButton)view.findViewById(R.id.rb_ownNumber);

		amountSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		operatorSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {

				// Runs on each selection while the list still holds the "Select Operator" text,
				// and removes the entry at index 2 from the list that backs operatorAdapter.
				if(operatorList.contains("Select Operator")){
					operatorList.remove(2);

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		RadioGroup rgNumberType= (RadioGroup)view.findViewById(R.id.rgNumberType);   

		// Checked before the isChecked test below, so the own-number prefill always runs when the
		// view is created.
		rgNumberType.check(R.id.rb_ownNumber);
		otherNumberButton= (RadioButton)view.findViewById(R.id.rb_otherNumber);
		//prefill user's mobile number
		if(ownNumberButton.isChecked()){
			numberInput.setText(AppUtils.getUserNumber(getActivity()));						
		}
		//set listeners    
		otherNumberButton.setOnClickListener(this);
		ownNumberButton.setOnClickListener(this);
		redeemButton = (Button)view.findViewById(R.id.redeem_btn);
		contactButton = (ImageButton)view.findViewById(R.id.contact);
		// The picker is only offered for another number; onClick shows or hides it as the radio
		// buttons change.
		contactButton.setVisibility(View.INVISIBLE);
		contactButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 is passed, but onActivityResult handles any non-null result the
				// same way whatever the code.
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
				startActivityForResult(intent, 1); 
			}
		});
		redeemButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rechargeNumber = 	numberInput.getText().toString();
				// Both spinners are checked for null before toString, so a missing selection gives
				// the toast rather than a crash.
				if(operatorSpinner.getSelectedItem()!=null&&amountSpinner.getSelectedItem()!=null){
					operatorName = operatorSpinner.getSelectedItem().toString();
					rechargeAmount =amountSpinner.getSelectedItem().toString();
					Log.e("Amount",rechargeAmount);				
					if(validateInput()){
					// The request goes out only when the network is up and the test URL answers;
					// otherwise only the toast is shown.
					if(NetworkUtil.isNetworkConnected(getActivity())&&AppUtils.isUrlReachable(getActivity(), AppConstants.testUrl)){
						HttpRequestTask requestTask = new HttpRequestTask(getActivity(), RedeemFragment.this, 
								AppConstants.redeemBalanceUrl, "POST", 
								buildRedeemParams(),"Redeeming Your credits.");
						requestTask.execute();
						// block repeated redeem requests for 30 minutes
						redeemButton.setEnabled(false);
						redeemButton.postDelayed(new Runnable() {

							@Override
							public void run() {
								redeemButton.setEnabled(true);							
							}
						}, 1800000);
				
					}else {
						AppUtils.showToast(getActivity(), "Internet connection not available");
					}				
				}else{					
					// Shown for every false result of validateInput, whichever check failed.
					showPopup("Your Account balance is not sufficient. Minimum Amount Required in your FRD account is Rs 20. To earn more money download more Apps.");					
					
				}
				}else
				AppUtils.showToast(getActivity(), "Select operator and redeem amount.");
					
			}

			
		});
		return view;
	}
	/**
	 * Also requires a number of 1 to 10 characters and non-empty amount and operator; the balance
	 * is the shared static value written by fetchBalance or onResult.
	 */
	private boolean validateInput(){
		try{
			// Passes only when the stored balance is at least 20 and covers the chosen amount; for
			// example, a balance of "50" with an amount of "30" leaves 20 and passes. A
			// non-integer balance such as "0.0" throws NumberFormatException, which is caught and
			// fails the check.
			if((Integer.parseInt(AppConstants.accountBalance))>=20&&(Integer.parseInt(AppConstants.accountBalance)-Integer.parseInt(rechargeAmount))>=0){
				// For example, an 11-character number with enough balance still fails here and
				// sets "Input Error".
				if(rechargeNumber.length()>0&&rechargeNumber.length()<=10&&rechargeAmount.length()>0&&operatorName.length()>0)						
					isValid=true;
				else{
					errorMessage="Input Error";
					isValid=false;
				}
				
			}
			else{
				errorMessage="Balance Error";
				isValid=false;
			}
		}
		catch(NumberFormatException e){						
			isValid=false;
		}
		catch(Exception e){
		}
		return isValid;
		
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		if (data != null) {
			Uri contactData = data.getData();
			// If the cursor has no row, getString throws and the catch block below writes "Invalid
			// Number".
			Cursor c =  getActivity().getContentResolver().query(contactData, null, null, null, null);
			try{
				c.moveToFirst();
				String phone = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				// Strips spaces and hyphens so the length-based switch sees only digits and a
				// leading plus; "+91 12345 67890" becomes "+911234567890" (13 characters) and then
				// "1234567890".
				phone = phone.replace(" ", "");
				phone = phone.replace(" ", "");
				phone = phone.replace("-", "");
				phone = phone.replace("  ", "");
				phone = normalizePhoneNumber(phone, phone.length());
				// Looks up the same view id as numberInput, so the picked number replaces what the
				// user typed.
				EditText et = (EditText)getActivity().findViewById(R.id.enter_no);
				et.setText(phone);

			}
			catch(Exception e){
				EditText et = (EditText)getActivity().findViewById(R.id.enter_no);
				// "Invalid Number" is 14 characters, so validateInput rejects it if the user
				// presses redeem.
				et.setText("Invalid Number");
				Log.e("error", e.getMessage());
			}
			finally{
				c.close();
			}
		}
	}
	/**
	 * Chooses the case by length and returns a 10-character tail or "Invalid Number":
	 * "911234567890" (12) and "01234567890" (11) both give "1234567890", and any length outside 10
	 * to 13 is invalid. A 10-character input is returned unchanged, without checking for digits.
	 */
	public String normalizePhoneNumber(String phoneNumber, int length)
	{
		switch (length) {
		case 13:
			//remove leading '+91'
			if(phoneNumber.startsWith("+91"))
				phoneNumber =  phoneNumber.substring(3, 13);
			else  
				phoneNumber=   "Invalid Number";
			break;
		case 10:
			//no changes required for 10-digit phone numbers
			
			break;
		case 12:
			//remove leading '91'
			if(phoneNumber.startsWith("91"))
				phoneNumber= phoneNumber.substring(2, 12);
			else phoneNumber= "Invalid Number";
			break;
		case 11:
			//remove leading '0'
			if(phoneNumber.startsWith("0"))
				phoneNumber= phoneNumber.substring(1, 11);
			else phoneNumber="Invalid Number";
			break;
		default:
			phoneNumber= "Invalid Number";
			break;
		}

		return phoneNumber;
	}
	/**
	 * Shared by both radio buttons: own number refills the field and hides the picker, while other
	 * number clears the field and shows it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_ownNumber:{
			numberInput.setText(AppUtils.getUserNumber(getActivity()));
			contactButton.setVisibility(View.INVISIBLE);
			break;
		}
		case R.id.rb_otherNumber:
			numberInput.setText("");
			contactButton.setVisibility(View.VISIBLE);
			break;
		}	
	}
	//return list of key value pairs
	private List<NameValuePair> buildRedeemParams(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(AppConstants.imeiKey, AppUtils.getDeviceImei(getActivity())));
		params.add(new BasicNameValuePair(AppConstants.msisdnKey, AppUtils.getUserNumber(getActivity())));
		params.add(new BasicNameValuePair(AppConstants.countryCodeKey, AppUtils.getSimCountryCode(getActivity())));
		params.add(new BasicNameValuePair("transId",AppUtils.generateUuid()));
		params.add(new BasicNameValuePair(AppConstants.deviceIdKey, AppUtils.getRegistrationId(getActivity())));
		params.add(new BasicNameValuePair("datetime", AppUtils.getCurrentDateTime()));
		params.add(new BasicNameValuePair("msisdn_recharge", rechargeNumber));
		params.add(new BasicNameValuePair("operator", operatorName));
		params.add(new BasicNameValuePair("amount", rechargeAmount));
		return params;
	}
	/**
	 * The body is split on commas, with the first field compared to "UNAUTHORIZED ACCESS" and the
	 * second taken as the new balance. For example, "OK,80" stores "80" and shows the popup, while
	 * a body with no comma throws and gives the "Invalid request" toast.
	 */
	@Override
	public void onResult(Bundle result) {
		// Proceeds when the bundle is non-null, has entries and carries statusCode 200.
		if(result!=null&&(!result.isEmpty()&&("200".equalsIgnoreCase(String.valueOf(result.get(AppConstants.statusCodeKey)))))){
			String responseBody = result.getString(AppConstants.responseBodyKey);
			String[] response = responseBody.split(",");
			if(!response[0].equalsIgnoreCase("UNAUTHORIZED ACCESS")){
				try{
					AppConstants.accountBalance=response[1];
					showPopup("Your Request is submitted.It will take 10-15 min to recharge your mobile.");
				}
				catch(ArrayIndexOutOfBoundsException e)
				{AppUtils.showToast(getActivity(),  "Invalid request.Try again later.");
				}
				catch(Exception e){} 
			}
		}
		else{AppUtils.showToast(getActivity(), "Connection Error");

		}
	}
	/**
	 * The HTTP call runs in doInBackground and handleBalance runs on the UI thread; any exception
	 * from the request is swallowed and yields a null bundle.
	 */
	private void fetchBalance(){
		new AsyncTask<Void, Void, Bundle>(){
			@Override
			protected Bundle doInBackground(Void... params) {
				return requestBalance(params);	
			}
			@Override
			protected void onPostExecute(Bundle result){
				handleBalance(result);
			}
			protected Bundle requestBalance(Void... params){
				Bundle data = null;
				try{
					HttpRequester requester =  new HttpRequester();
					data = requester.sendRequest(AppConstants.userAccountBalanceUrl, "POST", buildBalanceParams());
				}
				catch(Exception e){}
				return data;				
			}
			protected void handleBalance(Bundle result){
				// A null bundle keeps the "0.0" default, which is non-empty and so is stored as
				// the balance; validateInput then fails to parse it. The toast appears only for a
				// null or empty body.
				String balance="0.0";
				if(result!=null)
					balance = result.getString(AppConstants.responseBodyKey);
				if(balance!= null && !balance.equalsIgnoreCase(""))
				{AppConstants.accountBalance=balance;
				}
				else				
					AppUtils.showToast(getActivity(), "Error in network connection.");
				
			}
		}.execute(null,null,null);			
	}
	//return list of key value pairs
	private List<NameValuePair> buildBalanceParams(){
		// Sends the device IMEI under deviceIdKey, while buildRedeemParams puts the registration
		// id under that same key.
		List<NameValuePair> params = new ArrayList<NameValuePair>();		
		params.add(new BasicNameValuePair(AppConstants.deviceIdKey, AppUtils.getDeviceImei(getActivity().getApplicationContext())));
		params.add(new BasicNameValuePair(AppConstants.msisdnKey, AppUtils.getUserNumber(getActivity().getApplicationContext())));
		return params;		
	}
    /**
     * Builds a focusable, centered popup with the message and an OK button that dismisses it.
     */
    public void showPopup(String message){
    	LayoutInflater inflater = this.getActivity().getLayoutInflater();
          View layout =inflater.inflate(R.layout.screen_popup, null);        	
         
          // Creating the PopupWindow
          popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
          // A background drawable is set so that setOutsideTouchable takes effect and touches
          // outside the popup dismiss it.
          popupWindow.setBackgroundDrawable( new BitmapDrawable());
          popupWindow.setOutsideTouchable(true);
           TextView msg = (TextView)layout.findViewById(R.id.alert_text);
         msg.setText(message);
          Button okButton = (Button)layout.findViewById(R.id.done_btn);
          okButton.setOnClickListener(new OnClickListener(){
              @Override
              public void onClick(View v) {
                  popupWindow.dismiss();
              }});

          popupWindow.setTouchInterceptor(new OnTouchListener() {

              @Override
              public boolean onTouch(View v, MotionEvent event) {
                  // Only ACTION_BUTTON_PRESS is consumed and dismisses the popup; returning false
                  // passes all other touches on to the popup's own views.
                  if(event.getAction() == MotionEvent.ACTION_BUTTON_PRESS){
                      popupWindow.dismiss();
                      return true;
                  }
                  return false;
              }

          });
          popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
      
    }
    
    @Override
	public void onResume(){
		// Refreshes the balance on each resume, before the superclass call, while the device is
		// connected.
		if(NetworkUtil.isNetworkConnected(getActivity()))
			fetchBalance();
		
		super.onResume();
	}
}

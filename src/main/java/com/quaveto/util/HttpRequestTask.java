/*
 * Runs one HttpRequester.sendRequest call off the UI thread behind a non-cancelable progress
 * dialog, then hands the resulting Bundle to a ResultCallback. onPreExecute shows the dialog,
 * doInBackground calls performRequest, and onPostExecute calls deliverResult on the UI thread,
 * which dismisses the dialog and invokes the callback. Each task owns a fresh HttpRequester, so
 * the Bundle that the requester reuses is never shared between tasks.
 */
package com.quaveto.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.quaveto.android.R;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * AsyncTask that performs an HTTP request while showing a progress dialog.
 */
public class HttpRequestTask extends AsyncTask{
	ProgressDialog progressDialog;
	private Context context;
	String url;
	String method;
	List<NameValuePair> params;
	String message;
	Bundle resultBundle = new Bundle();
	private ResultCallback<String> callback;

	HttpRequester httpRequester = new HttpRequester();

	@Override
	protected Object doInBackground(Object... params) {
		// The varargs passed to execute() are ignored; the request uses only the values given to
		// the constructor.
		return performRequest(); 
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Bundle) result);
	}

	public HttpRequestTask(Context context, ResultCallback<String> callbackFunction, String url, 
			String method, List<NameValuePair> params, String message) {
		this.context = context;
		this.callback = callbackFunction;
		this.url = url;
		this.method = method;
		this.params = params;
		this.message = message;
	}

	/**
	 * Performs the request with {@link HttpRequester#sendRequest(String, String, List)}.
	 * Returns null if the request throws.
	 */
	protected Bundle performRequest(String... requestKeys) {
		Bundle result = new Bundle();
		try{
			// sendRequest catches its own exceptions, so this catch only sees what escapes it; in
			// that case the callback later receives null instead of a Bundle.
			result = httpRequester.sendRequest(url, method, params);
		}catch(Exception e){
			if(progressDialog.isShowing())            
				progressDialog.dismiss();
			return null;
		}
		return result;
	}

	/**
	 * Dismisses the progress dialog and passes the result to the callback.
	 */
	protected  void deliverResult(Bundle result){
		try{
			if(progressDialog.isShowing())            
				progressDialog.dismiss();
			// The callback runs even when result is null, so implementations must check for null
			// before reading the status code or body.
			callback.onResult(result);
		}catch(Exception e){
			if(progressDialog.isShowing())            
				progressDialog.dismiss();
			e.printStackTrace();
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try{
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(false);
			progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.spinner));

			// With both settings off, the dialog stays up until deliverResult dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}catch(Exception e){
			Log.e ("EXCEPTION", e.getMessage());
		}
	}
}

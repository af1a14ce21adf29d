/*
 * Blocking HTTP helper built on Apache HttpClient. sendRequest issues a form-style GET or POST,
 * and sendJsonPost posts a JSON string; both return the status code and body as strings in a
 * Bundle under AppConstants.statusCodeKey and responseBodyKey. The result Bundle, status code and
 * last body are fields, so one instance returns the same Bundle object on every call, and values
 * from an earlier call can remain in it. Each call builds a new client and shuts down its
 * connection manager afterwards; callers such as HttpRequestTask run these calls off the UI
 * thread.
 */
package com.quaveto.util;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequester{

	/**
	 * Not reset between calls: it stays 0 until a response arrives, and after a failure the Bundle
	 * carries the previous call's code.
	 */
	int statusCode;
	String lastResponseBody = null; 
	Bundle result = new Bundle();

	/**
	 * This method takes Url, method of request and params
	 * and returns Bundle consisting of statusCode and responseBody.
	 */
	public Bundle sendRequest(String url, String method, List<NameValuePair> params) {

		HttpResponse httpResponse = null;
		BasicHttpParams httpParams = null;
		DefaultHttpClient httpClient = null;
		BufferedReader reader = null;
		InputStream is = null;

		try {
			// The connect timeout and the read timeout are both 5000 ms; a timeout surfaces as an
			// exception that leaves the body null.
			int timeOutConnection = 5000;
			int timeOutSocket = 5000;
			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeOutConnection);
			HttpConnectionParams.setSoTimeout(httpParams, timeOutSocket);
			HttpConnectionParams.setStaleCheckingEnabled(httpParams, true);
			httpClient = new DefaultHttpClient(httpParams); 
		
			if(method.equalsIgnoreCase("POST")){
				HttpPost httpPost = new HttpPost(url);

				if (params != null){

					// Url Encoding the POST parameters
					httpPost.setEntity(new UrlEncodedFormEntity(params));
				}
				httpResponse = httpClient.execute(httpPost);
				is = httpResponse.getEntity().getContent();
			}else if(method.equalsIgnoreCase("GET")){
				// GET parameters are URL-encoded as UTF-8 and appended, e.g. [a=1, b=x y] becomes
				// url?a=1&b=x+y, so the url passed in must not already carry a query.
				if (params != null){
					String paramString = URLEncodedUtils.format(params, "utf-8");
					url += "?" + paramString;
				}
				HttpGet httpGet = new HttpGet(url);
				httpResponse = httpClient.execute(httpGet);
				is = httpResponse.getEntity().getContent();
			}

			// If method is neither POST nor GET, is stays null, building the reader throws, and
			// the catch-all leaves the body null.
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			statusCode = httpResponse.getStatusLine().getStatusCode();
			// Lines are joined with \n, so a trailing newline in the response is dropped.
			lastResponseBody = reader != null ? reader.lines().collect(Collectors.joining("\n")) : "";
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			lastResponseBody = null; 
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			lastResponseBody = null; 
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			lastResponseBody = null; 
		} catch (IOException e) {
			e.printStackTrace();
			lastResponseBody = null; 
		} catch(Exception e){
			e.printStackTrace();
			lastResponseBody = null; 
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Shutting down the connection manager releases this call's connections even when the
			// request failed.
			if (httpClient != null) httpClient.getConnectionManager().shutdown();
		}
		result.putString(AppConstants.statusCodeKey, String.valueOf(statusCode));
		result.putString(AppConstants.responseBodyKey, lastResponseBody);
		return result;
	}
	
	/**
	 * This method posts json parameters to server and returns bundle result into response.
	 */
	public Bundle sendJsonPost(String url, String JsonString){
		// Unlike the client in sendRequest, this one is given no timeout parameters.
		HttpClient httpClient = new DefaultHttpClient();  
		try{
			HttpPost request = new HttpPost(url);
			StringEntity entity = new StringEntity(JsonString);
			request.setEntity(entity);
			request.setHeader("content-type", "application/json");
			HttpResponse response = httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity respEntity = response.getEntity();
			InputStream instream = respEntity.getContent();
			String responseBody = null;
			// Both keys are written only when content is present; on an exception nothing is
			// written, and the reused Bundle keeps whatever the previous call left in it.
			if (instream != null){
				responseBody = readStream(instream);
				result.putString(AppConstants.statusCodeKey, String.valueOf(statusCode));
				result.putString(AppConstants.responseBodyKey, responseBody);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	private static String readStream(InputStream is) throws IOException{
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		String body = "";
		String content = "";
		while ((body = rd.readLine()) != null) 
		{
			// Lines are concatenated without separators, so a body of a, newline, b comes back as
			// ab; the stream is decoded with the platform default charset.
			content += body;
		}
		is.close();
		return content;
	}

}

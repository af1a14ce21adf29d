/*
 * Application subclass that keeps a static handle to itself and lazily builds the shared Volley
 * request queue, image loader and default SharedPreferences. onCreate stores the instance first,
 * so getInstance and getPreferences only work after the framework creates the application. If no
 * referral URL is stored yet, onCreate also starts a ReferralFetchTask.
 */
package com.quaveto.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

	public static final String logTag = AppController.class.getSimpleName();

	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	static SharedPreferences prefs;

	private static AppController instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// The fetch starts only when the stored referral URL is the empty string; any other value
		// skips it.
		String url = AppUtils.getReferralUrl(getApplicationContext());
		if(url.equals("")){
			ReferralFetchTask refFetchTask = new ReferralFetchTask();
			refFetchTask.execute();
		}
	}

	public synchronized static AppController getInstance(){
		return instance;
	}

	public RequestQueue getRequestQueue(){
		if(requestQueue == null){
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return requestQueue;
	}

	/**
	 * Relies on getInstance(), which is null before onCreate runs, so this must not be called
	 * earlier; after the first call the same SharedPreferences object is reused.
	 */
	public static SharedPreferences getPreferences() {
		if (null == prefs)
			prefs = PreferenceManager.getDefaultSharedPreferences(getInstance());
		return prefs;
	}

	public ImageLoader getImageLoader() {
		getRequestQueue();
		if (null == imageLoader)
			imageLoader = new ImageLoader(requestQueue, new BitmapCache());

		return imageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req){
		// Every request gets the same logTag tag, so a single Volley cancelAll(logTag) cancels all
		// of them.
		req.setTag(logTag);
		getRequestQueue().add(req);
	}

	public static void saveFrdOffers(String offers) {
		// commit() writes synchronously on the calling thread; getSavedOffers reads the same
		// frd_offers key and returns null if nothing was saved.
		AppController.getPreferences()
		.edit()
		.putString("frd_offers", offers)
		.commit();
	}

	public static String getSavedOffers(){
		return AppController.getPreferences().getString("frd_offers", null);

	}

	public static void saveCplOffers(String offers) {
		AppController.getPreferences()
		.edit()
		.putString("cpl_offers", offers)
		.commit();
	}
}

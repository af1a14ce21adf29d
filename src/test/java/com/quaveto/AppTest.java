package com.quaveto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveto.util.AppConstants;
import com.quaveto.util.AppController;
import com.quaveto.util.HttpRequester;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.RewardsServer;

/**
 * Base of the tests: each test gets a fresh server replacement on 127.0.0.1, with AppConstants'
 * server URLs pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** A number with install credits of 30 and 20 in stubs/catalogue.json. */
	protected static final String NUMBER = "9876543210";

	protected RewardsServer server;
	protected Context context;

	@Before
	public void startServer() throws Exception {
		server = pointAppAtNewServer();
		context = RuntimeEnvironment.getApplication();
		Field prefs = AppController.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		prefs.set(null, null);
		AppConstants.accountBalance = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts a server replacement and points each server URL field of AppConstants at it. */
	public static RewardsServer pointAppAtNewServer() throws Exception {
		RewardsServer server = RewardsServer.start();
		for (Field field : AppConstants.class.getDeclaredFields()) {
			Object url = field.get(null);
			if (url instanceof String && ((String) url).contains("/QuaveTo/"))
				field.set(null, ((String) url).replaceFirst("^http://[^/]+", server.baseUrl()));
		}
		return server;
	}

	/** Keeps the number and a registration id as SecondActivity does, and registers both. */
	protected void registerUser(String number) {
		context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("usernumber", number).commit();
		context.getSharedPreferences("SecondActivity", Context.MODE_PRIVATE).edit()
				.putString("registration_id", "reg-" + number).commit();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(AppConstants.msisdnKey, number));
		params.add(new BasicNameValuePair(AppConstants.deviceTokenKey, "reg-" + number));
		new HttpRequester().sendRequest(AppConstants.registerUserUrl, "POST", params);
	}

	/** The server URL moved to a port of 127.0.0.1 where nothing listens, so a request fails at once. */
	protected static String unreachable(String url) throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return url.replaceFirst("^http://[^/]+", "http://127.0.0.1:" + socket.getLocalPort());
		}
	}

	/** Disconnects every network, so NetworkUtil reports no connection. */
	protected void goOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo network : connectivity.getAllNetworkInfo())
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
	}

	/** Runs the main looper and waits for background work until condition holds, at most 10 s. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.call());
	}

	/** The texts of the shown TextViews below view, in layout order. */
	public static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}

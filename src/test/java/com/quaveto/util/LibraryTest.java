/*
 * Tests the app's utility classes one at a time: TripleDesCipher against the JDK's DESede,
 * ParamMapParser on Base64 text, FileStorage round trips, HttpRequester GET, POST and JSON posts
 * against the shared test server and a local echo server, and ListViewUtils height sizing. The
 * tests share only the context and server that AppTest supplies.
 */
package com.quaveto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaveto.AppTest;
import com.quaveto.android.ListViewUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class LibraryTest extends AppTest {

	@Test
	public void tripleDesDecryptsWhatDesedeEncrypted() throws Exception {
		// The key is 24 bytes in UTF-8, the length a three-key DESede key needs.
		String key = "0123456789abcdefGHIJKLMN";
		// Encrypting with the JDK's ECB cipher with PKCS5 padding and then Base64 gives the input
		// decrypt must accept; the rupee sign checks that multibyte UTF-8 survives the round trip.
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
		String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal("msisdn=98765 ₹50".getBytes(StandardCharsets.UTF_8)));
		assertEquals("msisdn=98765 ₹50", new TripleDesCipher(key).decrypt(encrypted));
	}

	@Test
	public void paramMapKeepsTextAfterFirstEquals() {
		ParamMapParser parser = new ParamMapParser();
		// Pairs split on commas and each pair only at its first '=', so b maps to x=y; the TreeMap
		// sorts keys for a stable string, and text that is not Base64 gives an empty map rather
		// than an exception.
		HashMap<?, ?> params = parser.parse(Base64.getEncoder().encodeToString("a=1,b=x=y".getBytes()));
		assertEquals("{a=1, b=x=y}", new TreeMap<Object, Object>(params).toString());
		assertEquals(Collections.emptyMap(), parser.parse("not base64!"));
	}

	@Test
	public void fileStorageLoadsWhatWasSaved() {
		ArrayList<String> saved = new ArrayList<>(Arrays.asList("one", "two"));
		FileStorage storage = new FileStorage(context);
		storage.saveObject(saved, "list.dat");
		assertEquals(saved, storage.loadObject("list.dat"));
		// Loading a name never saved gives null rather than throwing.
		assertNull(storage.loadObject("never-saved.dat"));
	}

	@Test
	public void sendRequestGetsAndPostsAndReportsUnreachableServer() throws Exception {
		List<NameValuePair> params = Collections.<NameValuePair>singletonList(new BasicNameValuePair("msisdn", "9000000004"));
		// Results come back in a Bundle as strings under statusCode and responceBody, spelled as
		// here; GetReferPrice answers 25 from the server's catalogue.
		Bundle get = new HttpRequester().sendRequest(AppConstants.referPriceUrl, "GET", params);
		assertEquals("200", get.getString("statusCode"));
		assertEquals("25", get.getString("responceBody"));
		assertEquals("9000000004", server.requests("GetReferPrice").get(0).get("msisdn"));
		Bundle post = new HttpRequester().sendRequest(AppConstants.registerUserUrl, "POST", params);
		assertEquals("REGISTERED", post.getString("responceBody"));
		assertEquals("9000000004", server.requests("RegUserInfo").get(0).get("msisdn"));
		// A connection failure gives status 0 and no body instead of an exception, and a null
		// param list is accepted.
		Bundle unreachable = new HttpRequester().sendRequest(unreachable(AppConstants.referPriceUrl), "GET", null);
		assertEquals("0", unreachable.getString("statusCode"));
		assertNull(unreachable.getString("responceBody"));
	}

	@Test
	public void sendJsonPostAndSendRequestGetTheWholeAnswer() throws Exception {
		// Port 0 lets the system pick a free port, read back later with getAddress.
		HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Echoes the Content-Type header, a newline, then the body, so the reply shows both how
		// the JSON was sent and what arrived.
		echo.createContext("/", exchange -> {
			byte[] answer = (exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
					+ new String(exchange.getRequestBody().readAllBytes())).getBytes();
			exchange.sendResponseHeaders(201, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		echo.createContext("/lines", exchange -> {
			byte[] answer = "Your Balance\n₹ 50".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		echo.start();
		try {
			// The shared server flattens every reply to one line, so this handler is needed to
			// show that sendRequest keeps the newline in a multi-line answer.
			assertEquals("Your Balance\n₹ 50", new HttpRequester().sendRequest("http://127.0.0.1:"
					+ echo.getAddress().getPort() + "/lines", "GET", null).getString("responceBody"));
			// Every line break is missing from the reply read back, both the echo's own after the
			// header and those in the posted JSON, unlike the GET above; the status 201 comes
			// through as given.
			Bundle answer = new HttpRequester().sendJsonPost("http://127.0.0.1:" + echo.getAddress().getPort() + "/",
					"{\n\"a\": 1,\n\"b\": \"x\"\n}");
			assertEquals("201", answer.getString("statusCode"));
			assertEquals("application/json{\"a\": 1,\"b\": \"x\"}", answer.getString("responceBody"));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			echo.stop(0);
		}
	}

	@Test
	public void listHeightIsRowsPlusDividers() {
		ListView list = new ListView(context);
		// Width -1 is MATCH_PARENT; the height starts at 0, so the value checked below must come
		// from the helper.
		list.setLayoutParams(new ViewGroup.LayoutParams(-1, 0));
		list.setDividerHeight(2);
		list.setAdapter(new ArrayAdapter<String>(context, 0, Arrays.asList("a", "b", "c")) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = new View(getContext());
				row.setMinimumHeight(40);
				return row;
			}
		});
		ListViewUtils.setListHeightToContent(list);
		// Three 40-pixel rows plus two 2-pixel dividers between them: 3 × 40 + 2 × 2 = 124.
		assertEquals(124, list.getLayoutParams().height);
	}
}

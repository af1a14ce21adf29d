// Stand-in for the app's rewards server (http://www.rewards.example:8080/QuaveTo/...).
// A small local HTTP server on 127.0.0.1 that keeps its state in memory and computes each answer
// from the request, that state and the offers in /catalogue.json. Every answer is one text line.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardsServer {

	private static final String PREFIX = "/QuaveTo/";
	private static final String[] OFFER_KEYS = { "offerId", "offerName", "text", "description",
			"imageUrl", "amount", "actionUrl", "alertText" };
	private static final String[] SUMMARY_KEYS = { "amount", "appName", "date" };
	private static final String INVITE_LINK =
			"http://play.google.com/store/apps/details?id=com.quaveto.android&referrer=referralID%3D";

	private final HttpServer http;
	private final JSONObject catalogue;

	// State, guarded by this: the params received by path name, the latest RegUserInfo params by
	// msisdn, the RedeemBalance params of each recharge granted.
	private final Map<String, List<Map<String, String>>> received = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, Map<String, String>> registrations = new HashMap<String, Map<String, String>>();
	private final List<Map<String, String>> redemptions = new ArrayList<Map<String, String>>();

	private RewardsServer(JSONObject catalogue) throws IOException {
		this.catalogue = catalogue;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
	}

	public static RewardsServer start() throws IOException {
		RewardsServer server = new RewardsServer(loadCatalogue());
		server.http.start();
		return server;
	}

	/** "http://127.0.0.1:<port>" */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The form params received so far at /QuaveTo/<name>, in order; a bare name maps to null. */
	public synchronized List<Map<String, String>> requests(String name) {
		List<Map<String, String>> copies = new ArrayList<Map<String, String>>();
		for (Map<String, String> params : received.getOrDefault(trimSlashes(name), Collections.emptyList())) {
			copies.add(Collections.unmodifiableMap(new LinkedHashMap<String, String>(params)));
		}
		return copies;
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String name = path.startsWith(PREFIX) ? trimSlashes(path.substring(PREFIX.length())) : "";
			String answer = answer(name, readParams(exchange));
			reply(exchange, answer == null ? 404 : 200, answer == null ? "NOT FOUND" : answer);
		} catch (JSONException e) {
			throw new IOException(e);
		} finally {
			exchange.close();
		}
	}

	/** Keeps the params of a known path and answers them; null when the path is unknown. */
	private synchronized String answer(String name, Map<String, String> params) throws JSONException {
		String answer = compute(name, params, value(params, "msisdn"));
		if (answer != null) {
			received.computeIfAbsent(name, key -> new ArrayList<Map<String, String>>()).add(params);
		}
		return answer;
	}

	private String compute(String name, Map<String, String> params, String msisdn) throws JSONException {
		switch (name) {
		case "Test":
			return "OK";
		case "RegUserInfo":
			if (msisdn.isEmpty()) {
				return "FAILED";
			}
			registrations.put(msisdn, params);
			return "REGISTERED";
		case "PushPromotion":
			return offers(catalogue.optJSONArray("offers"), msisdn);
		case "CplPushPromotion":
			return offers(catalogue.optJSONArray("cplOffers"), msisdn);
		case "UserAccBal":
			return String.valueOf(balance(msisdn));
		case "RedeemBalance":
			return redeem(params, msisdn);
		case "AccSummary":
			return registrations.containsKey(msisdn)
					? pick(installsOf(msisdn), SUMMARY_KEYS, null) : "Not a registered user";
		case "UpdateRegUserInfo":
			return "UPDATED";
		case "feedback":
			return "RECEIVED";
		case "GetReferPrice":
			return catalogue.optString("referPrice");
		case "INVITE":
			return msisdn.isEmpty() ? "" : INVITE_LINK + msisdn;
		default:
			return null;
		}
	}

	/** The offers, leaving out those the number already has an install credit for. */
	private String offers(JSONArray offers, String msisdn) throws JSONException {
		List<String> installed = new ArrayList<String>();
		JSONArray installs = installsOf(msisdn);
		for (int i = 0; i < installs.length(); i++) {
			installed.add(installs.getJSONObject(i).optString("appName"));
		}
		return pick(offers == null ? new JSONArray() : offers, OFFER_KEYS, installed);
	}

	/** A JSON array of the items with just the keys given, leaving out the names excluded. */
	private static String pick(JSONArray items, String[] keys, List<String> excludedNames) throws JSONException {
		JSONArray result = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (excludedNames == null || !excludedNames.contains(item.optString("offerName"))) {
				JSONObject picked = new JSONObject();
				for (String key : keys) {
					picked.put(key, item.optString(key));
				}
				result.put(picked);
			}
		}
		return result.toString();
	}

	/** Install credits less the recharges granted; 0 for an unregistered number. */
	private long balance(String msisdn) throws JSONException {
		if (!registrations.containsKey(msisdn)) {
			return 0;
		}
		long balance = 0;
		JSONArray installs = installsOf(msisdn);
		for (int i = 0; i < installs.length(); i++) {
			balance += Math.max(0, wholeAmount(installs.getJSONObject(i).optString("amount")));
		}
		for (Map<String, String> redemption : redemptions) {
			if (msisdn.equals(value(redemption, "msisdn"))) {
				balance -= wholeAmount(value(redemption, "amount"));
			}
		}
		return balance;
	}

	/** Only a registered number asking from the device token it registered with may redeem. */
	private String redeem(Map<String, String> params, String msisdn) throws JSONException {
		Map<String, String> registration = registrations.get(msisdn);
		String deviceId = value(params, "deviceId");
		if (registration == null || deviceId.isEmpty() || !deviceId.equals(value(registration, "deviceToken"))) {
			return "UNAUTHORIZED ACCESS";
		}
		long balance = balance(msisdn);
		long amount = wholeAmount(value(params, "amount"));
		if (amount <= 0) {
			return "INVALID," + balance;
		}
		if (amount > balance) {
			return "INSUFFICIENT," + balance;
		}
		redemptions.add(params);
		return "SUCCESS," + (balance - amount);
	}

	private JSONArray installsOf(String msisdn) {
		JSONObject installs = catalogue.optJSONObject("installs");
		JSONArray list = installs == null || msisdn.isEmpty() ? null : installs.optJSONArray(msisdn);
		return list == null ? new JSONArray() : list;
	}

	/** The amount as a whole number, or -1 when it is not one. */
	private static long wholeAmount(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String value(Map<String, String> params, String key) {
		return params.get(key) == null ? "" : params.get(key);
	}

	private static String trimSlashes(String name) {
		return name == null ? "" : name.replaceAll("^/+|/+$", "");
	}

	/** Query string params (UTF-8), then form body params (UTF-8 if declared, else ISO-8859-1). */
	private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		type = type == null ? "" : type.toLowerCase();
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (type.isEmpty() || type.contains("x-www-form-urlencoded")) {
			Charset charset = type.contains("charset=utf-8") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
			parseForm(new String(body, charset), charset, params);
		}
		return params;
	}

	private static void parseForm(String form, Charset charset, Map<String, String> params) throws IOException {
		// A repeated name keeps its first value, as a servlet's getParameter gives it.
		for (String pair : form == null ? new String[0] : form.split("&")) {
			int equals = pair.indexOf('=');
			if (!pair.isEmpty()) {
				params.putIfAbsent(decode(equals < 0 ? pair : pair.substring(0, equals), charset),
						equals < 0 ? null : decode(pair.substring(equals + 1), charset));
			}
		}
	}

	private static String decode(String text, Charset charset) throws IOException {
		try {
			return URLDecoder.decode(text, charset.name());
		} catch (IllegalArgumentException e) {
			return text;
		}
	}

	private static void reply(HttpExchange exchange, int status, String line) throws IOException {
		byte[] bytes = (line.replaceAll("[\r\n]", " ") + "\n").getBytes(StandardCharsets.ISO_8859_1);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
		boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
		exchange.sendResponseHeaders(status, head ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(head ? new byte[0] : bytes);
		}
	}

	private static JSONObject loadCatalogue() throws IOException {
		try (InputStream in = RewardsServer.class.getResourceAsStream("/catalogue.json")) {
			if (in == null) {
				throw new IOException("/catalogue.json is not on the class path");
			}
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException("Bad /catalogue.json", e);
		}
	}
}

package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the four offer networks' servers and Google's geocoding API, on loopback. Each
 * network answers under its own path (/mogo, /yijifen, /aduu, /zhuanlifang) from the offers that
 * its caller gives it.
 */
public class OfferServer {
	public static final int PAGE_SIZE = 2;
	public static final double NEAR = 0.1;

	public final List<String> counts = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, List<JSONObject>> offers = new HashMap<String, List<JSONObject>>();
	private final List<Object[]> places = new ArrayList<Object[]>();
	private final HttpServer server;

	public OfferServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void addOffer(String network, String offerJson) throws JSONException {
		offers.computeIfAbsent("/" + network, k -> new ArrayList<JSONObject>()).add(new JSONObject(offerJson));
	}

	public synchronized void addPlace(double latitude, double longitude, String province, String city) {
		places.add(new Object[] {latitude, longitude, province, city});
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String path = exchange.getRequestURI().getPath();
		int slash = path.lastIndexOf('/');
		List<JSONObject> network = offers.getOrDefault(path.substring(0, slash), new ArrayList<JSONObject>());
		String body = null;
		switch (path.substring(slash + 1)) {
			case "json":
				body = geocode(query.get("latlng"));
				break;
			case "list":
				int from = Integer.parseInt(query.get("page")) * PAGE_SIZE;
				body = new JSONArray(network.subList(Math.min(from, network.size()), Math.min(from + PAGE_SIZE, network.size()))).toString();
				break;
			case "detail":
				for (JSONObject offer : network) {
					if (offer.optString("adid").equals(query.get("adid"))) {
						body = offer.toString();
					}
				}
				break;
			case "count":
				counts.add(path + " " + query.get("adid") + " " + query.get("action") + " " + query.get("uuid"));
				body = "";
				break;
		}
		byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/**
	 * Unlike Google's geocoding API, whose reply also carries a status field such as OK or
	 * ZERO_RESULTS and fuller results, this answers with only a results array. That array holds at
	 * most two address components, and it is empty unless an added place lies within NEAR of
	 * latlng.
	 */
	private String geocode(String latlng) {
		String[] ll = latlng.split(",");
		Object[] nearest = null;
		double best = NEAR;
		for (Object[] place : places) {
			double distance = Math.hypot((Double) place[0] - Double.parseDouble(ll[0]), (Double) place[1] - Double.parseDouble(ll[1]));
			if (distance <= best) {
				best = distance;
				nearest = place;
			}
		}
		if (nearest == null) {
			return "{\"results\":[]}";
		}
		return "{\"results\":[{\"address_components\":["
				+ "{\"long_name\":" + JSONObject.quote((String) nearest[3]) + ",\"types\":[\"locality\",\"political\"]},"
				+ "{\"long_name\":" + JSONObject.quote((String) nearest[2]) + ",\"types\":[\"administrative_area_level_1\",\"political\"]}]}]}";
	}
}

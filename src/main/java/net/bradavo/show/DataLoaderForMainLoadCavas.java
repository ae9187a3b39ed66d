/*
 * Each call builds one GET URL on the caller's thread, then fetches it on a new thread. The URL is
 * serverUrl, then this loader's network path, then the action's query, then DataLoader's static
 * device facts. A 200 list reply becomes Apps stamped with this loader's network id, and a detail
 * reply becomes a JSONObject. A non-200 status or any exception sends MSG_FAILED with the URL
 * instead. Counts notify only on failure, and subclasses change only the id and the path.
 */
package net.bradavo.show;

import android.content.Context;
import android.os.Handler;

import net.bradavo.show.obj.Apps;
import net.bradavo.show.util.L;
import net.bradavo.show.util.MainLoadCavasUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads offers from the Mogo server. The other networks extend it with their own server id and
 * path.
 */
public class DataLoaderForMainLoadCavas {

	// Messages to the handler: obj is a List<Apps>, a JSONObject, or the failed request's URL.
	public static final int MSG_LIST = 1;
	public static final int MSG_DETAIL = 2;
	public static final int MSG_FAILED = 3;
	/**
	 * Never delivered: request() returns before messaging when a count succeeds, and a failed
	 * count arrives as MSG_FAILED.
	 */
	private static final int MSG_COUNT = 0;

	public static final int ACTION_INSTALL = 2;
	public static final int ACTION_ACTIVE = 3;

	/**
	 * The servers' base address, for every network.
	 */
	public static String serverUrl = "http://localhost:8080";

	public int serverPage = 0;

	Context context;
	Handler handler;
	private final int serverID;
	private final String path;

	public DataLoaderForMainLoadCavas(Context context, Handler handler) {
		this(context, handler, DataLoader.SERVER_MOGO, "/mogo");
	}

	protected DataLoaderForMainLoadCavas(Context context, Handler handler, int serverID, String path) {
		this.context = context;
		this.handler = handler;
		this.serverID = serverID;
		this.path = path;
	}

	public void getJsonString() {
		request("/list?page=" + serverPage, MSG_LIST);
	}

	public void getDetailJsonString(String adid, int nwid) {
		request("/detail?adid=" + encode(adid) + "&nwid=" + nwid, MSG_DETAIL);
	}

	/**
	 * The count goes to this loader's own path; app.serverID is not read here.
	 */
	public void sendCount(Apps app, int actionType) {
		request("/count?adid=" + encode(app.adid) + "&nwid=" + app.nwid + "&action=" + actionType, MSG_COUNT);
	}

	/**
	 * These are two separate requests on two threads, so the server may receive them in either
	 * order.
	 */
	public void sendCountForInstallAndActive(Apps app) {
		sendCount(app, ACTION_INSTALL);
		sendCount(app, ACTION_ACTIVE);
	}

	public boolean hasDetail(Apps app) {
		return app.hasDetail;
	}

	private void request(final String query, final int what) {
		final String url = serverUrl + path + query + deviceQuery();
		new Thread(new Runnable() {
			public void run() {
				Object result = null;
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, DataLoader.connectTimeout);
				HttpConnectionParams.setSoTimeout(httpParameters, DataLoader.socketTimeout);
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
				try {
					HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						// The early return skips the handler but still runs the finally block that
						// shuts the client down.
						if (what == MSG_COUNT) {
							return;
						}
						String jsonString = EntityUtils.toString(httpResponse.getEntity());
						// A body that is not the expected JSON array or object throws, which lands
						// in the catch and becomes MSG_FAILED.
						result = what == MSG_LIST ? parseApps(jsonString) : new JSONObject(jsonString);
					}
				} catch (Exception e) {
					L.e(MainLoadCavasUtil.ADMOGO, "Caught Exception in request()", e);
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
				if (handler != null) {
					handler.sendMessage(result == null ? handler.obtainMessage(MSG_FAILED, url) : handler.obtainMessage(what, result));
				}
			}
		}).start();
	}

	/**
	 * adid, nwid and name are required, so one entry missing any of them fails the whole list. An
	 * empty array gives an empty list, which still goes out as MSG_LIST.
	 */
	private List<Apps> parseApps(String jsonString) throws Exception {
		JSONArray jsonArray = new JSONArray(jsonString);
		List<Apps> apps = new ArrayList<Apps>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Apps app = new Apps();
			app.serverID = serverID;
			app.adid = jsonObject.getString("adid");
			app.nwid = jsonObject.getInt("nwid");
			app.name = jsonObject.getString("name");
			app.hasDetail = jsonObject.optBoolean("hasdetail");
			apps.add(app);
		}
		return apps;
	}

	/**
	 * Pairs of name and value, giving for example &uuid=device-1&imei=&country=... String.valueOf
	 * turns a null field into the text null. Each pair's leading & relies on the action query
	 * already holding the ?.
	 */
	private static String deviceQuery() {
		Object[] facts = {"uuid", DataLoader.uuid, "imei", DataLoader.imei, "imsi", DataLoader.imsi,
				"country", DataLoader.countryCode, "lat", DataLoader.latitude, "lng", DataLoader.longitude,
				"area", DataLoader.areaName, "device", DataLoader.deviceName, "screen", DataLoader.screenSize,
				"operator", DataLoader.operator, "net", DataLoader.netType, "os", DataLoader.osInfo,
				"ip", DataLoader.ipAddress, "test", DataLoader.testMode, "ver", DataLoader.ver};
		StringBuilder query = new StringBuilder();
		for (int i = 0; i < facts.length; i += 2) {
			query.append('&').append(facts[i]).append('=').append(encode(String.valueOf(facts[i + 1])));
		}
		return query.toString();
	}

	/**
	 * Spaces become + and reserved bytes become %XX, so "a b/c" gives "a+b%2Fc". UTF-8 is always
	 * supported, so the catch only rethrows unchecked.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}

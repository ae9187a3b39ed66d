/*
 * Runs a DataLoader against an OfferServer on loopback and checks the device facts it gathers and
 * the requests it sends. Requests go out on worker threads, while replies reach a Handler on the
 * main looper. For that reason await idles the looper and polls the recorded messages, while
 * locateAt and the count test poll static fields or the server's count list. The server starts
 * once per class with five Mogo offers, three Aduu offers and one place.
 */
package net.bradavo.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import net.bradavo.show.obj.Apps;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.OfferServer;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {
	private static OfferServer server;
	/**
	 * Filled by handleMessage, which only runs while await idles the looper on the test thread.
	 */
	private final List<Message> messages = new ArrayList<Message>();
	private Application context;
	private DataLoader dataLoader;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new OfferServer(80);
		for (String adid : new String[] {"a", "b", "c", "d", "e"}) {
			server.addOffer("mogo", "{adid:" + adid + ",nwid:5,name:Mogo-" + adid + ",hasdetail:true}");
		}
		for (String adid : new String[] {"x", "y", "z"}) {
			server.addOffer("aduu", "{adid:" + adid + ",nwid:7,name:Aduu-" + adid + "}");
		}
		// locateAt(30.3, 120.1) lies about 0.058 from this place, within OfferServer.NEAR of 0.1,
		// so it matches. (10, 10) matches nothing.
		server.addPlace(30.27, 120.15, "Zhejiang", "Hangzhou");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		// Reset for every test because loadsDetailOrReportsFailure moves the base URL to a port
		// with no server.
		DataLoaderForMainLoadCavas.serverUrl = "http://127.0.0.1";
		context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		// Message.obtain copies each message, because the one passed to handleMessage is recycled
		// once dispatch returns.
		dataLoader = new DataLoader(context, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		});
	}

	/**
	 * Tries up to 100 rounds of 50 ms, about five seconds. The matched message is removed, so a
	 * second await for the same code needs a new reply.
	 */
	private Object await(int what) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Message message : messages) {
				if (message.what == what) {
					// The method returns right after removing, so the loop never continues over
					// the changed list.
					messages.remove(message);
					return message.obj;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message " + what);
	}

	private void locateAt(double latitude, double longitude) throws InterruptedException {
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		// A marker value: the wait below ends once getBasicInfo has written a real province.
		DataLoader.provinceName = "stale";
		dataLoader.getBasicInfo();
		for (int i = 0; i < 100 && DataLoader.provinceName.equals("stale"); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
	}

	@Test
	public void gathersDeviceFactsAndArea() throws Exception {
		// With the phone-state permission refused, imei must come back as "", as Util.getImei
		// returns on a SecurityException.
		shadowOf(context.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		locateAt(30.3, 120.1);
		assertEquals("device-1", DataLoader.uuid);
		assertEquals("", DataLoader.imei);
		assertEquals(Build.MODEL, DataLoader.deviceName);
		assertTrue(DataLoader.screenSize.matches("\\d+x\\d+"));
		assertEquals(Build.VERSION.RELEASE, DataLoader.osInfo);
		assertEquals("Zhejiang", DataLoader.provinceName);
		assertEquals("Hangzhou", DataLoader.cityName);
		assertEquals("Zhejiang,Hangzhou", DataLoader.areaName);
	}

	@Test
	public void unknownPlaceLeavesAreaEmpty() throws Exception {
		// No place lies within NEAR of (10, 10), so the server's results are empty and both names
		// end up "".
		locateAt(10, 10);
		assertEquals("", DataLoader.provinceName);
		assertEquals("", DataLoader.cityName);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void loadsOfferListsOfMogoAtPageAndOtherNetwork() throws Exception {
		// With two offers per page, page 1 holds the third and fourth Mogo offers, "c" and "d".
		dataLoader.setServerPage(1);
		dataLoader.getJsonString();
		List<Apps> mogo = (List<Apps>) await(DataLoaderForMainLoadCavas.MSG_LIST);
		assertEquals(2, mogo.size());
		assertEquals("c", mogo.get(0).adid);
		assertEquals("Mogo-d", mogo.get(1).name);
		assertEquals(DataLoader.SERVER_MOGO, mogo.get(0).serverID);

		// The Aduu list starts at "x", so the page set earlier is not applied to this network.
		DataLoader.serverID = DataLoader.SERVER_ADUU;
		dataLoader.getJsonString();
		List<Apps> aduu = (List<Apps>) await(DataLoaderForMainLoadCavas.MSG_LIST);
		assertEquals("x", aduu.get(0).adid);
		assertEquals(7, aduu.get(1).nwid);
		assertEquals(DataLoader.SERVER_ADUU, aduu.get(1).serverID);
	}

	@Test
	public void loadsDetailOrReportsFailure() throws Exception {
		dataLoader.getDetailJsonString("b", 5, DataLoader.SERVER_MOGO);
		assertEquals("Mogo-b", ((JSONObject) await(DataLoaderForMainLoadCavas.MSG_DETAIL)).getString("name"));

		// No Mogo offer has adid "q", so the server answers 404 and the loader reports MSG_FAILED.
		dataLoader.getDetailJsonString("q", 5, DataLoader.SERVER_MOGO);
		await(DataLoaderForMainLoadCavas.MSG_FAILED);

		// Here the connection itself fails, which also ends in MSG_FAILED rather than a reply.
		DataLoaderForMainLoadCavas.serverUrl = "http://127.0.0.1:9";
		dataLoader.getDetailJsonString("b", 5, DataLoader.SERVER_MOGO);
		await(DataLoaderForMainLoadCavas.MSG_FAILED);
	}

	@Test
	public void sendsCountsToTheAppsNetwork() throws Exception {
		Apps app = new Apps();
		app.serverID = DataLoader.SERVER_ZHUANLIFANG;
		app.adid = "k";
		dataLoader.sendCount(app, 1);
		dataLoader.sendCountsForInstallAndActive(app);
		// Counts give no handler message, so the test polls the server's synchronized list for all
		// three.
		for (int i = 0; i < 100 && server.counts.size() < 3; i++) {
			Thread.sleep(50);
		}
		// Entries read "path adid action uuid", so the route comes from app.serverID and uuid from
		// the ANDROID_ID set in setUp.
		assertTrue(server.counts.contains("/zhuanlifang/count k 1 device-1"));
		assertTrue(server.counts.contains("/zhuanlifang/count k " + DataLoaderForMainLoadCavas.ACTION_INSTALL + " device-1"));
		assertTrue(server.counts.contains("/zhuanlifang/count k " + DataLoaderForMainLoadCavas.ACTION_ACTIVE + " device-1"));
	}

	@Test
	public void hasDetailByNetwork() {
		Apps app = new Apps();
		assertFalse(dataLoader.hasDetail(app));
		app.hasDetail = true;
		assertTrue(dataLoader.hasDetail(app));
		app.serverID = DataLoader.SERVER_YIJIFEN;
		app.hasDetail = false;
		// A Yijifen offer counts as having detail even with the flag false.
		assertTrue(dataLoader.hasDetail(app));
		// For a network id without a shown loader, the answer is false.
		app.serverID = 9;
		assertFalse(dataLoader.hasDetail(app));
	}
}

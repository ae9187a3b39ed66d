/*
 * Static helpers that read device facts from Android services for the loaders' query strings. The
 * phone-identity readers return an empty string when the phone-state permission is refused, and
 * the network readers do the same when there is no connection or address.
 */
package net.bradavo.show.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class Util {
	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getImei(Context context) {
		try {
			return getTelephonyManager(context).getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			return getTelephonyManager(context).getSubscriberId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	// The imsi's first five digits are the operator code.
	public static String getOperator(Context context, String imsi) {
		// An imsi shorter than five characters, such as "", falls back to the SIM operator code
		// from the TelephonyManager.
		if (imsi != null && imsi.length() >= 5) {
			return imsi.substring(0, 5);
		}
		return getTelephonyManager(context).getSimOperator();
	}

	public static String getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Wi-Fi gives "wifi"; any other connected type gives its subtype name, for example "LTE"
		// on mobile data.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getSubtypeName();
	}

	public static String getOSInfo(Context context) {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Returns the first non-loopback IPv4 address in enumeration order, skipping IPv6. Any
	 * exception is logged, and "" is returned.
	 */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			L.e(MainLoadCavasUtil.ADMOGO, "Caught Exception in getLocalIpAddress()", e);
		}
		return "";
	}

	/**
	 * Package-private so that MainLoadCavasUtil can reach it as well.
	 */
	static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}

/*
 * Thin static wrappers over android.util.Log; v always logs under the ADMOGO tag.
 */
package net.bradavo.show.util;

import android.util.Log;

public class L {
	public static void v(String msg) {
		Log.v(MainLoadCavasUtil.ADMOGO, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}

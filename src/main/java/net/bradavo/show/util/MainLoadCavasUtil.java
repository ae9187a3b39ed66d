/*
 * Holds the log tag shared by the loaders and gives a country code, preferring the SIM's ISO
 * country over the default locale's.
 */
package net.bradavo.show.util;

import android.content.Context;
import android.text.TextUtils;

import com.adsmogo.offers.util.MogoOffersUtil;

import java.util.Locale;

public class MainLoadCavasUtil {
	public static final String ADMOGO = MogoOffersUtil.ADSMOGO;

	public static String getCountryCode(Context context) {
		String countryCode = Util.getTelephonyManager(context).getSimCountryIso();
		// TextUtils.isEmpty also covers null. The SIM gives a lower-case code such as "cn", while
		// the locale fallback gives an upper-case one such as "CN".
		return TextUtils.isEmpty(countryCode) ? Locale.getDefault().getCountry() : countryCode;
	}
}

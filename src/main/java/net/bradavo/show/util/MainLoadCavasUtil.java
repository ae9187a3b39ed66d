package net.bradavo.show.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.adsmogo.offers.util.MogoOffersUtil;

import java.util.Locale;

public class MainLoadCavasUtil {
	public static final String ADMOGO = MogoOffersUtil.ADSMOGO;

	public static String getCountryCode(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String countryCode = tm.getSimCountryIso();
		return TextUtils.isEmpty(countryCode) ? Locale.getDefault().getCountry() : countryCode;
	}
}

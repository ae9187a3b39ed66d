/*
 * Shared constants for the offer SDK: a display name, the version as the string "1.0.3" with the
 * matching integer 103, and integer codes for offer types.
 */
package com.adsmogo.offers.util;

/**
 * 常用值
 * 
 */
public class MogoOffersUtil {
	/**
	 * Not final, unlike the other fields, so any code can reassign it at runtime.
	 */
	public static String ADSMOGO = "MOGO OfferSDK";
	public static final String VER = "1.0.3";
	public static final int VERSION = 103;

	public static final int OFFER_TYPE_MOGO = 270;
	public static final int OFFER_TYPE_BAIFEN = 234;
	public static final int OFFER_TYPE_YOUMI = 224;
	public static final int OFFER_TYPE_WIYUN = 222;
	public static final int OFFER_TYPE_TAPJOY = 259;
	public static final int OFFER_TYPE_ADUU = 260;
	public static final int OFFER_TYPE_WANPU = 258;
	public static final int OFFER_TYPE_ZHIDIAN = 247;
	public static final int OFFER_TYPE_MIDI = 257;

}

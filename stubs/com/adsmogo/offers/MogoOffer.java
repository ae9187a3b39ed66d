package com.adsmogo.offers;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MOGO offer wall SDK: keeps the points balance in memory and lists no offers.
 */
public class MogoOffer {
	private static final List<MogoOfferPointCallBack> callBacks = new ArrayList<MogoOfferPointCallBack>();
	private static long points = 0;
	private static String title;

	public static void init(Context context, String appKey) {
	}

	public static void addPointCallBack(MogoOfferPointCallBack callBack) {
		callBacks.add(callBack);
	}

	public static void setOfferListTitle(String listTitle) {
		title = listTitle;
	}

	public static void showOffer(Context context) {
		new AlertDialog.Builder(context).setTitle(title).show();
	}

	public static void addPoints(Context context, int num) {
		points += num;
		RefreshPoints(context);
	}

	/**
	 * A spend above the balance is refused and leaves it as it was.
	 */
	public static void spendPoints(Context context, int num) {
		if (num <= points) {
			points -= num;
		}
		RefreshPoints(context);
	}

	public static void RefreshPoints(Context context) {
		for (MogoOfferPointCallBack callBack : callBacks) {
			callBack.updatePoint(points);
		}
	}

	public static void clear() {
		callBacks.clear();
	}
}

package com.adsmogo.offers;

/**
 * Stand-in for the MOGO offer wall SDK's point callback.
 */
public interface MogoOfferPointCallBack {
	void updatePoint(long points);
}

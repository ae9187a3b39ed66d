package com.adsmogo.controller.listener;

import android.view.ViewGroup;

/**
 * Stand-in for the AdsMogo banner SDK's listener.
 */
public interface AdsMogoListener {
	void onClickAd(String url);

	void onCloseAd();

	void onCloseMogoDialog();

	void onFailedReceiveAd();

	void onRealClickAd();

	void onReceiveAd(ViewGroup adView, String adName);

	void onRequestAd(String adName);
}

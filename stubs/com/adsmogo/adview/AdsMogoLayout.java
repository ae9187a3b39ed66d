package com.adsmogo.adview;

import android.app.Activity;
import android.widget.FrameLayout;

import com.adsmogo.controller.listener.AdsMogoListener;

/**
 * Stand-in for the AdsMogo banner SDK's layout: shows no ad. Once attached to a window it
 * reports a request, then a received ad, to its listener.
 */
public class AdsMogoLayout extends FrameLayout {
	private static final String AD_NAME = "stand-in";
	private AdsMogoListener listener;

	public AdsMogoLayout(Activity activity, String appKey, boolean isManualRefresh) {
		super(activity);
	}

	public void setAdsMogoListener(AdsMogoListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listener != null) {
			listener.onRequestAd(AD_NAME);
			listener.onReceiveAd(this, AD_NAME);
		}
	}
}

/*
 * Places an AdsMogo banner at the top of an activity's window and logs every ad event it receives
 * as that banner's listener. init builds the banner inside this activity when it is created, while
 * setActivity builds the same layout inside another activity passed in, which is how NewVolleyBall
 * uses it. Both store the banner in the static adsMogoLayoutCode, which other classes read to show
 * or hide it, so the most recent call decides which banner they control.
 */
package com.talrofen.volleyball;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;

public class AdActivity extends Activity implements AdsMogoListener {
	private static final int HIDE = 2;
	private static final int SHOW = 1;

	/**
	 * Static, so writing it through this in setActivity changes it for every AdActivity; only
	 * setActivity sets it, and NewVolleyBall clears it when destroyed.
	 */
	public static Activity mActivity;
	public static RelativeLayout parentLayout;

	/**
	 * Static and replaced by each call to init or setActivity, so the last call wins. It is null
	 * until one of them has run, and again once the NewVolleyBall that set it is destroyed.
	 */
	static AdsMogoLayout adsMogoLayoutCode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {
		adsMogoLayoutCode = new AdsMogoLayout(this,
				"YOUR_ADSMOGO_APP_KEY", false);
		adsMogoLayoutCode.setAdsMogoListener(this);

		// Local variable that hides the static parentLayout, so init leaves the static field
		// unchanged.
		RelativeLayout parentLayout = new RelativeLayout(this);

		RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the banner to the top edge; with full width and wrapped height it takes only a
		// strip at the top of the full-screen layer.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		parentLayout.addView(adsMogoLayoutCode, layoutParams);
		addContentView(parentLayout, parentLayoutParams);

	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
		adsMogoLayoutCode = new AdsMogoLayout(mActivity,
				"YOUR_ADSMOGO_APP_KEY", false);
		adsMogoLayoutCode.setAdsMogoListener(this);
		parentLayout = new RelativeLayout(mActivity);
		RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		parentLayout.addView(adsMogoLayoutCode, layoutParams);
		// addContentView adds this layer over whatever the host window already holds rather than
		// replacing it, so the host's own views stay underneath.
		mActivity.addContentView(parentLayout, parentLayoutParams);
	}

	@Override
	public void onClickAd(String url) {
		Log.d("AdsMOGO SDK", "-=onClickAd=-");
	}

	@Override
	public void onCloseAd() {
		Log.d("AdsMOGO SDK", "-=onCloseAd=-");
	}

	@Override
	public void onCloseMogoDialog() {
		Log.d("AdsMOGO SDK", "-=onCloseMogoDialog=-");
	}

	@Override
	public void onFailedReceiveAd() {
		Log.d("AdsMOGO SDK", "-=onFailedReceiveAd=-");
	}

	@Override
	public void onRealClickAd() {
		Log.d("AdsMOGO SDK", "-=onRealClickAd=-");
	}

	@Override
	public void onReceiveAd(ViewGroup adView, String adName) {
		Log.d("AdsMOGO SDK", "-=onReceiveAd=-");
	}

	@Override
	public void onRequestAd(String adName) {
		Log.d("AdsMOGO SDK", "-=onRequestAd=-");
	}

}

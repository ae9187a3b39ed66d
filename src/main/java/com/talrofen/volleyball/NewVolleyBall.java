/*
 * Runs the game in a Cocos2d-x activity, loads its native library, and overlays an AdsMogo banner
 * through AdActivity while tracking offer points through MogoOffer. onCreate publishes this
 * instance in static fields, attaches the banner and registers this as the points callback;
 * updatePoint then stores the points and raises a flag that stays set until setNeedUpdate(false).
 * Show and hide requests are checked against the banner's current visibility and posted to a
 * handler, and onDestroy clears the shared statics only if they still point at this instance.
 */
package com.talrofen.volleyball;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.MogoOfferPointCallBack;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NewVolleyBall extends Cocos2dxActivity implements MogoOfferPointCallBack {
	public long gold;
	public AdActivity manager;
	public boolean isAdEnable = true;
	public boolean isNeedUpdateGold = false;
	private final int HIDE_UI = 1;
	private final int SHOW_UI = 2;
	static Activity activity;
	static NewVolleyBall instan;

	/**
	 * Created with the activity, so it handles messages on the thread that built it, normally the
	 * UI thread; both cases read the static banner at handling time.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_UI:
				Log.i("VolleyBall","UPDATE_UI");
				AdActivity.adsMogoLayoutCode.setVisibility(View.GONE);
				break;
			case SHOW_UI:
				AdActivity.adsMogoLayoutCode.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	static {
        // Runs once when the class is loaded, before any instance exists.
        System.loadLibrary("game");
    }
	
	protected void onResume() {
		MogoOffer.RefreshPoints(activity);
		
		super.onResume();
	}
	protected void onDestroy() {
		MogoOffer.clear();
		// Removing queued messages first keeps a pending show or hide from reaching the banner
		// after the statics below are nulled.
		mHandler.removeCallbacksAndMessages(null);
		// A newer instance may already have replaced the statics; clearing only when they still
		// belong to this one leaves the newer one intact.
		if (instan == this) {
			instan = null;
			activity = null;
			AdActivity.mActivity = null;
			AdActivity.parentLayout = null;
			AdActivity.adsMogoLayoutCode = null;
		}
		super.onDestroy();
	}
	@Override
	public void updatePoint(long points) {
		gold = points;
		// The flag stays true until setNeedUpdate(false) is called, however many updates arrive in
		// between.
		isNeedUpdateGold=true;
	}
	public void setNeedUpdate( boolean isNeed) {
		isNeedUpdateGold=isNeed;
	}
	public boolean getNeedUpdate() {
		return isNeedUpdateGold;
	}
	public void showAdOffer() {
		MogoOffer.showOffer(activity);
	}
	
	public void hideAdActivity() {
		// Visibility is read on the caller's thread, while the change itself happens later on the
		// UI thread.
		if (AdActivity.adsMogoLayoutCode.getVisibility() == View.VISIBLE) 
			mHandler.sendEmptyMessageDelayed(HIDE_UI, 0);
	}

	public void showAdActivity() {
		if (AdActivity.adsMogoLayoutCode.getVisibility() == View.GONE) 
			mHandler.sendEmptyMessageDelayed(SHOW_UI, 0);
	}

	public void setAdActivityEnable(final boolean isEnable) {
		
		// manager is only set in onCreate, so before that this call does nothing.
		if (manager != null) {
			if (!isEnable) {
				Log.i("VolleyBall", "hideAdActivity");
				hideAdActivity();
			} else {
				Log.i("VolleyBall", "showAdActivity");
				showAdActivity();
			}
		}
	}
	public void addPoint(int num) {
		MogoOffer.addPoints(activity, num);
		
	}
	public void spendPoint(int num) {
		MogoOffer.spendPoints(activity, num);
	}
	/**
	 * Takes the window's decor view, treats its first child as a FrameLayout and returns that
	 * frame's first child.
	 */
	private View getContentView() {
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		FrameLayout content = (FrameLayout) view.getChildAt(0);
		return content.getChildAt(0);
	}
	public void setGold( long num) {
		gold = num;
	}
	public long getGold() {
		return gold;
	}
	static NewVolleyBall instance(){
		return instan;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instan = this;
		activity = NewVolleyBall.this;
		Log.i("NewVolleyBall", "AdActivity \u8c03\u7528");
		manager = new AdActivity();
		manager.setActivity(NewVolleyBall.this);

		MogoOffer.init(this, "YOUR_ADSMOGO_APP_KEY");
		MogoOffer.addPointCallBack(this);
		MogoOffer.setOfferListTitle("\u83b7\u53d6\u79ef\u5206\u5206\uff1a");
	}

}

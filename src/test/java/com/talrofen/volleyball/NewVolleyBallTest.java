/*
 * Drives NewVolleyBall and AdActivity through Robolectric lifecycles and checks what the ad
 * classes leave behind: the banner layout's parent and rules, its visibility, the latest dialog,
 * the gold balance and the log. AdActivity.adsMogoLayoutCode is static, so a banner set up earlier
 * in a test is still the one checked later.
 */
package com.talrofen.volleyball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewVolleyBallTest {

	/**
	 * The banner must sit in a RelativeLayout placed directly in the content frame, with its
	 * ALIGN_PARENT_TOP rule set.
	 */
	private static void assertBannerOnTop(Activity activity) {
		RelativeLayout parent = (RelativeLayout) AdActivity.adsMogoLayoutCode.getParent();
		assertSame(activity.findViewById(android.R.id.content), parent.getParent());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) AdActivity.adsMogoLayoutCode.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
	}

	@Test
	public void startsWithBannerAndOfferWall() {
		NewVolleyBall game = Robolectric.buildActivity(NewVolleyBall.class).setup().get();
		assertBannerOnTop(game);
		// the point callback is registered and onResume refreshed the balance
		assertTrue(game.getNeedUpdate());
	}

	@Test
	public void gameHidesAndShowsBanner() {
		NewVolleyBall game = Robolectric.buildActivity(NewVolleyBall.class).setup().get();
		game.setAdActivityEnable(false);
		// Runs whatever the call posted to the main looper before the visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, AdActivity.adsMogoLayoutCode.getVisibility());
		game.setAdActivityEnable(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, AdActivity.adsMogoLayoutCode.getVisibility());

		// before onCreate the call is ignored
		Robolectric.buildActivity(NewVolleyBall.class).get().setAdActivityEnable(false);
		shadowOf(Looper.getMainLooper()).idle();
		// The banner from the set-up game stays visible, so an activity that never ran onCreate
		// leaves it alone.
		assertEquals(View.VISIBLE, AdActivity.adsMogoLayoutCode.getVisibility());
	}

	@Test
	public void gameOpensOfferWall() {
		Robolectric.buildActivity(NewVolleyBall.class).setup().get().showAdOffer();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// MogoOffer.showOffer titles its dialog with the last list title set, so this checks the
		// title the game passed in.
		assertEquals("\u83b7\u53d6\u79ef\u5206\u5206\uff1a", shadowOf(dialog).getTitle());
	}

	@Test
	public void goldFollowsOfferWall() {
		ActivityController<NewVolleyBall> controller = Robolectric.buildActivity(NewVolleyBall.class).setup();
		NewVolleyBall game = controller.get();
		long start = game.getGold();
		// Cleared first so that the next assertion proves addPoint set the flag again.
		game.setNeedUpdate(false);
		game.addPoint(5);
		assertTrue(game.getNeedUpdate());
		assertEquals(start + 5, game.getGold());
		game.spendPoint(3);
		// MogoOffer.spendPoints refuses a spend above the balance, so 5 - 3 leaves start + 2 and
		// the 1000 changes nothing.
		game.spendPoint(1000);
		assertEquals(start + 2, game.getGold());

		game.setNeedUpdate(false);
		// A pause and resume must refresh the balance and set the flag once more.
		controller.pause().resume();
		assertTrue(game.getNeedUpdate());

		controller.pause().stop().destroy();
		// After destroy, a point update no longer reaches the game's gold.
		game.addPoint(1);
		assertEquals(start + 2, game.getGold());
	}

	@Test
	public void adActivityShowsBannerOnTop() {
		assertBannerOnTop(Robolectric.buildActivity(AdActivity.class).setup().get());
	}

	@Test
	public void bannerCallbacksAreLogged() {
		// Cleared so that only messages from this activity's setup are counted.
		ShadowLog.clear();
		Robolectric.buildActivity(AdActivity.class).setup();
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsMOGO SDK")) {
			logged.add(item.msg);
		}
		// Attaching the banner calls onRequestAd and then onReceiveAd, so exactly these two
		// appear, in that order.
		assertEquals(List.of("-=onRequestAd=-", "-=onReceiveAd=-"), logged);
	}
}

/*
 * Runs BubbleShooter under Robolectric, sends it commands through receiveCmd and checks the game's
 * log, its shared preferences, Payment.mOrderInfo and the analytics calls. The billing SDK answers
 * PAY_SUCCESS only after setPaid(true), and it answers on the main looper, so the send helper
 * drains that looper before any assertion. Static state in SkyPayServer and Payment outlives a
 * test and is reset before each one.
 */
package com.calvivan.BubbleShooterCn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.skymobi.pay.sdk.SkyPayServer;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// Drives the app as the game's native side does: rtnActivity(), then receiveCmd(what, arg1, arg2).
@RunWith(RobolectricTestRunner.class)
public class BubbleShooterTest {
	private ActivityController<BubbleShooter> controller;

	@Before
	public void setUp() {
		// Both fields are static, so a paid flag or an order left by an earlier test would
		// otherwise leak into this one.
		SkyPayServer.setPaid(false);
		Payment.mOrderInfo = null;
	}

	private BubbleShooter launch() {
		Context context = RuntimeEnvironment.getApplication();
		// Starting from the package's launch intent also shows that the manifest makes
		// BubbleShooter the launcher activity, and setup() takes it through create, start and
		// resume.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		controller = Robolectric.buildActivity(BubbleShooter.class, launcher).setup();
		return (BubbleShooter) BubbleShooter.rtnActivity();
	}

	private void send(BubbleShooter game, int what, int arg1, int arg2) {
		game.receiveCmd(what, arg1, arg2);
		// Payhandle gets the pay result as a posted message, so the main looper has to run to its
		// end before a report or a stored value can be checked.
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
	}

	private String gameGot() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("cocos2dcpp");
		// Returns only the first cocos2dcpp line, or null when the game was told nothing.
		return logs.isEmpty() ? null : logs.get(0).msg;
	}

	private boolean giftOffered() {
		// Pay point 10 marks the gift offer, and clearing the order means the next check sees only
		// orders placed after this one.
		boolean offered = Payment.mOrderInfo != null && Payment.mOrderInfo.contains("payPointNum=10&");
		Payment.mOrderInfo = null;
		return offered;
	}

	@Test
	public void startsFromTheLauncherWithTheGlViewAndGameAnalytics() {
		BubbleShooter game = launch();

		assertSame(controller.get(), game);
		ViewGroup content = game.findViewById(android.R.id.content);
		assertSame(Cocos2dxActivity.mGLSurfaceView, content.getChildAt(0));
		assertEquals(MobclickAgent.EScenarioType.E_UM_GAME.toValue(), AnalyticsConfig.getVerticalType(game));
		assertEquals("9_zhiyifu_", Payment.CHANNELID);
	}

	@Test
	public void paidGoldStoresTheUnlockAndReportsToTheGame() {
		BubbleShooter game = launch();
		SkyPayServer.setPaid(true);

		send(game, 50, 0, 0);

		assertEquals(8471, game.getSharedPreferences(BubbleShooter.SPNAME, Context.MODE_PRIVATE).getInt("19034", 0));
		assertEquals("BuySuccess 1 0", gameGot());
	}

	@Test
	public void theOrderCarriesPayPointPriceAndDescription() {
		BubbleShooter game = launch();

		send(game, 54, 0, 0);

		assertTrue(Payment.mOrderInfo, Payment.mOrderInfo.contains("payPointNum=9&"));
		assertTrue(Payment.mOrderInfo, Payment.mOrderInfo.contains("&price=600&"));
		assertTrue(Payment.mOrderInfo, Payment.mOrderInfo.contains("&appName=Bubble Shooter&appVersion=1&"));
		// The signed string ends at orderId, so the order can end with this description only if it
		// is appended after signing.
		assertTrue(Payment.mOrderInfo, Payment.mOrderInfo.endsWith("&orderDesc=需要支付N.NN元！"));
	}

	@Test
	public void unpaidPurchasesReportOnlyWhereTheGameWaitsForThem() {
		BubbleShooter game = launch();

		// Unpaid, command 50 neither reports nor stores anything, while command 60 still reports 0
		// with 5 as its second value.
		send(game, 50, 0, 0);
		assertNull(gameGot());
		assertEquals(0, game.getSharedPreferences(BubbleShooter.SPNAME, Context.MODE_PRIVATE).getInt("19034", 0));

		send(game, 60, 0, 0);
		assertEquals("BuySuccess 0 5", gameGot());
	}

	@Test
	public void levelsReachAnalyticsAndTheGiftOfferEverySecondResult() {
		try (MockedStatic<UMGameAgent> analytics = mockStatic(UMGameAgent.class)) {
			BubbleShooter game = launch();

			send(game, 80, 3, 0);
			analytics.verify(() -> UMGameAgent.startLevel("Level_3"));

			// A second argument of 1 fails the level, named from the first argument, here 0. The
			// results that follow alternate between none, offered, none and offered, which makes
			// two openpay10 events.
			send(game, 58, 0, 1);
			analytics.verify(() -> UMGameAgent.failLevel("Level_0"));
			assertFalse(giftOffered());
			send(game, 58, 3, 0);
			analytics.verify(() -> UMGameAgent.finishLevel("Level_3"));
			assertTrue(giftOffered());
			send(game, 58, 4, 0);
			assertFalse(giftOffered());
			send(game, 58, 5, 0);
			assertTrue(giftOffered());
			analytics.verify(() -> UMGameAgent.onEvent(game, "openpay10"), times(2));
		}
	}

	@Test
	public void onceUnlockedTheGiftOfferComesEverySixthResult() {
		RuntimeEnvironment.getApplication().getSharedPreferences(BubbleShooter.SPNAME, Context.MODE_PRIVATE)
				.edit().putInt("19034", 8471).commit();
		BubbleShooter game = launch();

		// With the unlock stored, results 3 and 9 bring the offer, six apart, and the other seven
		// results from 1 to 9 do not.
		for (int level = 1; level <= 9; level++) {
			send(game, 58, level, 0);
			assertEquals("level " + level, level == 3 || level == 9, giftOffered());
		}
	}

	@Test
	public void websiteOpensTheStudiosAddress() {
		BubbleShooter game = launch();

		send(game, 13, 0, 0);

		Intent browser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.studio.example", browser.getDataString());
	}

	@Test
	public void quitPauseAndResumeReachAnalytics() {
		try (MockedStatic<MobclickAgent> analytics = mockStatic(MobclickAgent.class)) {
			BubbleShooter game = launch();

			controller.pause();
			analytics.verify(() -> MobclickAgent.onPause(game));
			controller.resume();
			// setup() in launch already resumed the activity once, so this resume makes the second
			// onResume call.
			analytics.verify(() -> MobclickAgent.onResume(game), times(2));

			send(game, 8, 0, 0);
			analytics.verify(() -> MobclickAgent.onKillProcess(game));
		}
	}
}

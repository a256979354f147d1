/*
 * Checks the Home dashboard after a real login. home() builds HomeActivity from the intent
 * LoginActivity started, so the screen sees the GlobalInfo that login filled. The first test
 * compares each statistics label with totals worked out from the seed, then taps every tile and
 * checks the target screen and its extra. The second test covers leaving on a second back press,
 * and the restart check that sends a logged-out user to LoginActivity.
 */
package com.gq.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;
import com.gq.shop.tool.GlobalInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends ShopTestCase {

	/** Logs in and opens the Home screen the login screen started. */
	static ActivityController<HomeActivity> home() throws Exception {
		Intent next = shadowOf(login(PHONE, PASSWORD)).getNextStartedActivity();
		// setup() runs create, start and resume, so the statistics request has already been sent
		// by the time the test reads the labels.
		return Robolectric.buildActivity(HomeActivity.class, next).setup();
	}

	@Test
	public void showsShopAndStatisticsAndOpensEveryTile() throws Exception {
		final HomeActivity home = home().get();
		assertEquals("测试小店", text(home, R.id.lblShopName));
		// The labels fill only after the statistics request answers, so the test polls until the
		// history count carries its 单 suffix.
		waitFor(() -> text(home, R.id.lblHistoryNum).contains("单"));
		// seed: 17 goods of shop 1, 12 on sale, 2 off shelf; orders 502 and 503 wait (status 2);
		// 501 (29.30) and 502 (18.00) are today's; 503 and 504 add 67.50; 505 is cancelled
		int[] labels = { R.id.lblGoodsNum, R.id.lblSaleGoodsNum, R.id.lblOffselfNum, R.id.lblPayNum, R.id.lblDayNum,
				R.id.lblMonthNum, R.id.lblHistoryNum };
		// Today is 501 + 502 = 29.30 + 18.00 = 47.30 over 2 orders, and the month shows the same.
		// History adds 503 and 504 (67.50), giving 4 orders and 114.80. Cancelled 505 counts
		// nowhere.
		String[] expected = { "17", "12", "2", "2", "2单，合计47.30元", "2单，合计47.30元", "4单，合计114.80元" };
		for (int i = 0; i < labels.length; i++)
			assertEquals(expected[i], text(home, labels[i]));
		// the avatar comes from the stand-in's 16x16 shop.png
		final ImageView head = (ImageView) home.findViewById(R.id.imgHead);
		waitBitmap(head, 16);

		// tile, screen, extra "action" ("title" for the messages)
		Object[][] tiles = { { "个人信息", MyInfoActivity.class, null }, { "待确认订单", OrderListActivity.class, "1" },
				{ "商品录入", GoodsAddActivity.class, null }, { "商品管理", GoodsListActivity.class, null },
				{ "商品出售", GoodsListActivity.class, "1" }, { "商品下架", GoodsListActivity.class, "2" },
				{ "我的订单", OrderListActivity.class, null }, { "我的消息", MessageListActivity.class, "通知消息" } };
		// getNextStartedActivity removes the intent it returns, so each pass checks exactly the
		// screen its own tap started.
		for (Object[] tile : tiles) {
			clickText(home, (String) tile[0]);
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
			// 我的消息 passes its value under "title" and every other tile under "action"; an expected
			// null means the tile sets no such extra.
			assertEquals(tile[2], next.getStringExtra(tile[0].equals("我的消息") ? "title" : "action"));
		}
		click(home, R.id.btnInfo);
		assertEquals(SettingActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceLeavesAndComingBackLoggedOutOpensLogin() throws Exception {
		ActivityController<HomeActivity> controller = home();
		HomeActivity home = controller.get();
		// A back press needs both the down and the up event. The first press only shows the toast;
		// the second finishes the activity.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());

		controller = home();
		home = controller.get();
		// Restarting while still logged in starts nothing and keeps Home open.
		controller.pause().stop().restart();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());
		// Clearing GlobalInfo logs out, so the next restart opens LoginActivity and finishes Home.
		GlobalInfo.getInstance(RuntimeEnvironment.getApplication()).clear();
		controller.stop().restart();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}
}

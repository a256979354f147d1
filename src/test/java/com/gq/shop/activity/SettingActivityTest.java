/*
 * Checks SettingActivity's version label and that tapping each caption row starts the expected
 * screen. The about row's intent is then used to start WebViewActivity, to check its caption, the
 * URL it loads, and that back finishes it.
 */
package com.gq.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;

import org.junit.Test;

public class SettingActivityTest extends ShopTestCase {

	/** Taps the settings row holding the caption and returns the screen it started. */
	static Intent tapRow(SettingActivity s, String caption) {
		// getNextStartedActivity consumes the intent it returns, so each tapRow call sees only the
		// screen its own tap started.
		clickText(s, caption);
		return shadowOf(s).getNextStartedActivity();
	}

	@Test
	public void showsVersionAndOpensEntriesAndAbout() throws Exception {
		SettingActivity s = start(SettingActivity.class, null);
		assertEquals("v1.0", text(s, R.id.lblVer));
		assertEquals(MyPwdActivity.class.getName(), tapRow(s, "修改密码").getComponent().getClassName());
		assertEquals(FeedbackActivity.class.getName(), tapRow(s, "意见反馈").getComponent().getClassName());
		assertEquals(MyInfoActivity.class.getName(), tapRow(s, "个人信息").getComponent().getClassName());

		Intent about = tapRow(s, "关于我们");
		assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
		// Starting WebViewActivity with the intent the row built also checks the extras the row
		// passed, not only the target class.
		WebViewActivity web = start(WebViewActivity.class, about);
		assertEquals("关于我们", text(web, R.id.lblCaption));
		assertEquals("http://api.shop.example/App/User/About",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		// Back finishes the web screen itself.
		click(web, R.id.btnBack);
		assertTrue(web.isFinishing());
	}
}

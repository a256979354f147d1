/*
 * Checks login against the test server. Correct credentials start HomeActivity and fill GlobalInfo
 * with the user id, the shop name and an image URL on the server's /img/ path. Empty fields stop
 * at local hints, and a wrong password leaves the screen open with GlobalInfo empty.
 */
package com.gq.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;
import com.gq.shop.tool.GlobalInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ShopTestCase {

	@Test
	public void rightPasswordOpensHomeAndStoresShop() throws Exception {
		LoginActivity login = login(PHONE, PASSWORD);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		GlobalInfo info = GlobalInfo.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("1", info.getUserID());
		assertEquals("测试小店", info.getShopName());
		// The expected image URL prefix is the server base with its /App/ segment replaced by
		// /img/.
		assertTrue(info.getImageUrl().startsWith(server.getUrl().replace("/App/", "/img/")));
	}

	@Test
	public void emptyFieldsShowHintsAndWrongPasswordStays() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.btnLogin);
		// The hints are compared with the string resources, so changing the resource wording does
		// not break the check.
		assertEquals(login.getString(R.string.phone_input), ShadowToast.getTextOfLatestToast());
		type(login, R.id.txtPhone, PHONE);
		click(login, R.id.btnLogin);
		assertEquals(login.getString(R.string.password_input), ShadowToast.getTextOfLatestToast());
		type(login, R.id.txtPassword, "654321");
		click(login, R.id.btnLogin);
		// The wrong-password answer comes from a background request, so the test polls before
		// counting toasts.
		waitFor(() -> ShadowToast.shownToastCount() >= 3);
		// two hints and one answer: the empty taps sent nothing
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		// A failed login leaves the stored user id as the empty string.
		assertEquals("", GlobalInfo.getInstance(login).getUserID());
	}
}

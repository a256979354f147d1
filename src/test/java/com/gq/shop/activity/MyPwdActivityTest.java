/*
 * Walks the password change form through its local checks: missing old password, missing new
 * password, then a mismatched confirmation. Next comes the server refusing a wrong old password,
 * and finally a success that finishes the screen. Logging in with the new password shows the
 * server stored it.
 */
package com.gq.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyPwdActivityTest extends ShopTestCase {

	@Test
	public void newPasswordThenLogsIn() throws Exception {
		login(PHONE, PASSWORD);
		final MyPwdActivity activity = start(MyPwdActivity.class, null);

		click(activity, R.id.btnSubmit);
		assertEquals("请输入旧密码！", ShadowToast.getTextOfLatestToast());
		// "000000" passes the local checks, so it is rejected only later, by the server.
		type(activity, R.id.txtOldPassword, "000000");
		click(activity, R.id.btnSubmit);
		assertEquals("请输入新密码！", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.txtNewPassword, "abc123");
		type(activity, R.id.txtConfirmPwd, "abc124");
		click(activity, R.id.btnSubmit);
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.txtConfirmPwd, "abc123");
		click(activity, R.id.btnSubmit);
		// The refusal comes from the server after a background request, so the test polls, and the
		// screen stays open.
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());

		type(activity, R.id.txtOldPassword, PASSWORD);
		click(activity, R.id.btnSubmit);
		// The screen finishes only after the server accepts the change, so the test polls before
		// reading the success toast.
		waitFor(() -> activity.isFinishing());
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		login(PHONE, "abc123");
	}
}

/*
 * Goes from the login screen's password link to the reset screen, asks for an SMS code, and checks
 * that the resend button counts down from 60 seconds. A wrong code and a mismatched confirmation
 * are each refused with their own toast, while the right code with matching passwords resets the
 * password, which a login with the new one proves.
 */
package com.gq.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgetPwdActivityTest extends ShopTestCase {

	@Test
	public void smsCodeResetsPasswordForNextLogin() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.lblPassword);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgetPwdActivity.class.getName(), next.getComponent().getClassName());
		final ForgetPwdActivity activity = start(ForgetPwdActivity.class, next);

		type(activity, R.id.txtMobile, PHONE);
		click(activity, R.id.btnVCode);
		final Button btnVCode = (Button) activity.findViewById(R.id.btnVCode);
		waitFor(() -> !btnVCode.isEnabled());
		assertEquals("60秒", btnVCode.getText().toString());
		// Moving the looper clock on by one second runs one countdown tick.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59秒", btnVCode.getText().toString());

		// the code SendSms issued; a longer one is surely wrong
		String code = activity.mCode;
		type(activity, R.id.txtMCode, code + "1");
		type(activity, R.id.txtPassword, "abc123");
		type(activity, R.id.txtPasswordConfirm, "abc123");
		click(activity, R.id.btnSubmit);
		assertEquals(activity.getString(R.string.validatecode_error), ShadowToast.getTextOfLatestToast());
		type(activity, R.id.txtMCode, code);
		type(activity, R.id.txtPasswordConfirm, "abc124");
		click(activity, R.id.btnSubmit);
		assertEquals(activity.getString(R.string.reppassword_input), ShadowToast.getTextOfLatestToast());

		type(activity, R.id.txtPasswordConfirm, "abc123");
		click(activity, R.id.btnSubmit);
		waitFor(() -> activity.isFinishing());
		assertEquals("密码重置成功！", ShadowToast.getTextOfLatestToast());
		login(PHONE, "abc123");
	}
}

/*
 * Checks SettingActivity's exit button. It is hidden when no one is logged in and shown after
 * login. In its dialog, cancel only dismisses, while confirm clears the user id and shop name held
 * by GlobalInfo and finishes the activity.
 */
package com.gq.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;
import com.gq.shop.tool.GlobalInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityLogoutTest extends ShopTestCase {

	@Test
	public void exitShowsWhenLoggedInAndOnlyConfirmClears() throws Exception {
		// Started before any login, so no user is set and btnExit is GONE.
		SettingActivity loggedOut = start(SettingActivity.class, null);
		assertEquals(View.GONE, loggedOut.findViewById(R.id.btnExit).getVisibility());

		login(PHONE, PASSWORD);
		SettingActivity settings = start(SettingActivity.class, null);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.btnExit).getVisibility());
		// info is fetched once and read again after each dialog button, to see what that button
		// changed.
		GlobalInfo info = GlobalInfo.getInstance(settings);

		click(settings, R.id.btnExit);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// performClick returns true only when a click listener handled the tap, so the assertion
		// also proves the button is wired.
		assertTrue(dialog.findViewById(R.id.cancel_btn).performClick());
		assertFalse(dialog.isShowing());
		// After cancel the user id "1" is untouched and the activity keeps running.
		assertEquals("1", info.getUserID());
		assertFalse(settings.isFinishing());

		click(settings, R.id.btnExit);
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.findViewById(R.id.confirm_btn).performClick());
		// Confirm sets the stored values to empty strings rather than removing them.
		assertEquals("", info.getUserID());
		assertEquals("", info.getShopName());
		assertTrue(settings.isFinishing());
	}
}

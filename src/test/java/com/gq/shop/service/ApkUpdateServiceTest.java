/*
 * Checks the version update started from SettingActivity's "版本更新" row against the test server.
 * When the server advertises a newer version, the offer dialog shows the release note. Accepting
 * it downloads update.apk into App.SDCADE_PATH and starts the package installer on that file,
 * whose bytes must equal the served shop.apk. When the version matches, a notice dialog shows
 * update_check_info instead.
 */
package com.gq.shop.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;
import com.gq.shop.activity.SettingActivity;
import com.gq.shop.app.App;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

public class ApkUpdateServiceTest extends ShopTestCase {

	@Test
	public void newerVersionDownloadsTheApkAndOpensTheInstaller() throws Exception {
		// Set before the click, so the version check sees the newer version.
		server.setLatestVersion("1.0.1");
		final SettingActivity s = start(SettingActivity.class, null);
		clickText(s, "版本更新");
		// The check runs asynchronously, so the test waits for its dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复已知问题，提升稳定性。", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download starts only after the offer is accepted. peek leaves the intent in place
		// for getNextStartedActivity to read.
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);

		Intent install = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(App.SDCADE_PATH, "update.apk"), apk);
		// Compares against the same resource the server serves.
		try (InputStream served = ShopServer.class.getResourceAsStream("shop.apk")) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		// Deleting the file keeps a later run from passing on an old download.
		apk.delete();
	}

	@Test
	public void sameVersionReportsNoNewerToListenerSetAfterTheCheck() throws Exception {
		SettingActivity s = start(SettingActivity.class, null);
		clickText(s, "版本更新");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The notice uses a custom layout, so its text is read from lblContent rather than from
		// the dialog message.
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(s.getString(R.string.update_check_info),
				((TextView) notice.findViewById(R.id.lblContent)).getText().toString());
	}
}

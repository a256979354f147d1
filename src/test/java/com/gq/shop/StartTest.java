/*
 * Checks the manifest wiring: the package's launcher intent resolves to LoginActivity, the
 * application object is App, and LoginActivity started with that intent shows its phone and
 * password fields. It does not extend ShopTestCase, so no server or test MediaStore is set up.
 */
package com.gq.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.gq.shop.activity.LoginActivity;
import com.gq.shop.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensLoginScreen() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.gq.shop");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0);
		assertNotNull(info);
		assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);

		// Given an explicit component, as a launcher does, so the activity gets the MAIN action
		// and LAUNCHER category it would get on a device.
		Intent intent = new Intent(main).setComponent(
				new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
		Activity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		assertTrue(((EditText) activity.findViewById(R.id.txtPhone)).isShown());
		assertTrue(((EditText) activity.findViewById(R.id.txtPassword)).isShown());
	}
}

/*
 * Adds nothing to the SystemBarTint library's manager; it only exposes it under this package.
 */
package com.gq.shop.service;

import android.app.Activity;

/**
 * 状态栏着色，即 SystemBarTint 库的 SystemBarTintManager。
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

	public SystemBarTintManager(Activity activity) {
		super(activity);
	}
}

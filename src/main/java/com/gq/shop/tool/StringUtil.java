/*
 * Null-tolerant checks: getString turns null into "", and checkNullOrSpace treats blank text the
 * same as null.
 */
package com.gq.shop.tool;

/**
 * 字符串辅助
 */
public class StringUtil {

	/** null 变为 ""，其他原样返回 */
	public static String getString(String value) {
		return value == null ? "" : value;
	}

	/** null、空串或只有空白时为 true */
	public static boolean checkNullOrSpace(String value) {
		return value == null || value.trim().length() == 0;
	}
}

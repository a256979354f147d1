/*
 * Parses a reply object's text into a JSONObject, returning null both for null input and for text
 * that is not a JSON object.
 */
package com.gq.shop.tool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON辅助
 */
public class JsonHelper {

	/** 把返回的文本解析为 JSONObject，不能解析时为 null */
	public static JSONObject getJson(Object obj) {
		if (obj == null)
			return null;
		try {
			return new JSONObject(obj.toString());
		} catch (JSONException e) {
			return null;
		}
	}
}

/*
 * Maps notice items from the caller-chosen web-service method into NoticeEntity objects with id,
 * title, time and content, then pushes the list to onPushDataListener. Start sends the params
 * through a new HttpPostThread.
 */
package com.gq.shop.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.NoticeEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticesHandler extends BaseHandler {

	public NoticesHandler(Context context, App.WsMethod WsMethod,
			List<NameValuePair> params) {
		super(context, WsMethod, params);
		this.Context = context;
		this.Params = params;
	}

	@Override
	public void Start() {
		HttpPostThread thead = new HttpPostThread(this);
		thead.doStart(Context, this.Method, this.Params, "", "", 0);
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public void onStart(Message msg) {
		try {
			List<NoticeEntity> maps = new ArrayList<NoticeEntity>();
			JSONObject jsonObj = new JSONObject(msg.obj.toString());
			if (jsonObj.getString("errCode").equals("0")) {
				JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = (JSONObject) jsonArray.opt(i);
					NoticeEntity map = new NoticeEntity();

					// The reply uses lbl-prefixed keys, with lblid and lblcontent in lower case.
					// JSONObject keys are case-sensitive, so any change of case throws
					// JSONException.
					map.setId(json.getString("lblid"));
					map.setTitle(json.getString("lblTitle"));
					map.setTime(json.getString("lblTime"));
					map.setContent(json.getString("lblcontent"));

					maps.add(map);
				}
			} else {
				// 错误消息
				UIHelper.shoToastMessage(this.Context,
						jsonObj.getString("errMsg"));
			}

			// This is reached after the error toast as well, so an errCode other than "0" still
			// delivers an empty list.
			this.onPushDataListener.onPushDataEvent(maps);
		} catch (JSONException e) {
			UIHelper.shoToastMessage(this.Context, e.getMessage());
		}
	}
}

/*
 * Fetches room address records (area, building, room, certification state, contact and property
 * details) from the Doorplate web-service method and turns the JSON reply into DoorplateEntity
 * objects. Start hands this handler and its params to a new HttpPostThread. onStart reads the
 * reply from msg.obj, checks errCode, copies each record's fields, and pushes the list to
 * onPushDataListener. A server error gives a toast plus an empty list. Malformed JSON gives only a
 * toast and no push.
 */
package com.gq.shop.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.DoorplateEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoorplateHandler extends BaseHandler {

	public DoorplateHandler(Context context, List<NameValuePair> params) {
		super(context, App.WsMethod.Doorplate, params);
		this.Context = context;
		this.Params = params;
	}

	@Override
	public void Start() {
		// A new thread is built on every call, so calling Start twice sends two requests.
		HttpPostThread thead = new HttpPostThread(this);
		thead.doStart(Context, this.Method, this.Params, "", "", 0);
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public void onStart(Message msg) {
		try {
			List<DoorplateEntity> maps = new ArrayList<DoorplateEntity>();
			JSONObject jsonObj = new JSONObject(msg.obj.toString());
			// Android's getString coerces values, so a numeric errCode of 0 and the string "0"
			// both match; any other value, such as 1, takes the error branch.
			if (jsonObj.getString("errCode").equals("0")) {
				JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = (JSONObject) jsonArray.opt(i);
					DoorplateEntity map = new DoorplateEntity();

					map.setID(json.getString("ID"));
					map.setMemberID(json.getString("MemberID"));
					map.setAreaID(json.getString("AreaID"));
					map.setAreaName(json.getString("AreaName"));
					map.setBuildingID(json.getString("BuildingID"));
					map.setBuildingNo(json.getString("BuildingNo"));
					map.setRoomID(json.getString("RoomID"));
					map.setRoomName(json.getString("RoomName"));
					map.setIsCertified(json.getString("IsCertified"));
					map.setCertifiedRemark(json.getString("CertifiedRemark"));
					map.setCertifiedUrl(json.getString("CertifiedUrl"));
					map.setCertifiedTime(json.getString("CertifiedTime"));
					// IsDefault is read as a boolean, and a value that cannot be read that way
					// throws JSONException, which drops the whole list.
					map.setIsDefault(json.getBoolean("IsDefault"));
					map.setPhone(json.getString("Phone"));
					map.setNickName(json.getString("NickName"));
					map.setRealName(json.getString("RealName"));
					map.setProvinceName(json.getString("ProvinceName"));
					map.setCityName(json.getString("CityName"));
					map.setDistrictName(json.getString("DistrictName"));
					map.setPropertyID(json.getString("PropertyID"));
					map.setPropertyName(json.getString("PropertyName"));
					map.setPropertyTel(json.getString("PropertyTel"));

					maps.add(map);
				}
			} else {
				// 错误消息
				UIHelper.shoToastMessage(this.Context,
						jsonObj.getString("errMsg"));
			}

			// This runs after both branches, so on a server error the listener still gets an empty
			// list after the toast.
			this.onPushDataListener.onPushDataEvent(maps);
		} catch (JSONException e) {
			UIHelper.shoToastMessage(this.Context, e.getMessage());
		}
	}
}

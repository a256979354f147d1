/*
 * Fetches messages via GetMessageList and maps each data item to a MessageEntity holding message,
 * order and contact fields. Start posts the params on a new HttpPostThread, and onStart pushes the
 * parsed list to onPushDataListener.
 */
package com.gq.shop.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.MessageEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.StringUtil;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageHandler extends BaseHandler {

	public int PageTotal = 1;

	public MessageHandler(Context context, List<NameValuePair> params) {
		super(context, App.WsMethod.GetMessageList, params);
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
			List<MessageEntity> maps = new ArrayList<MessageEntity>();
			JSONObject jsonObj = new JSONObject(msg.obj.toString());
			// There is no else branch here. When errCode is not "0", no toast is shown and the
			// listener receives an empty list, the same result as a reply with no messages.
			if (jsonObj.getString("errCode").equals("0")) {
				JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = (JSONObject) jsonArray.opt(i);
					MessageEntity map = new MessageEntity();

					map.setID(json.getString("ID"));
					map.setTitle(json.getString("Title"));
					map.setContent(json.getString("Content"));
					map.setMessageTypeID(json.getString("MessageTypeID"));
					map.setUserTypeID(json.getString("UserTypeID"));
					map.setRecvieID(json.getString("RecvieID"));
					// The Data value passes through StringUtil.getString before it is stored. The
					// other fields are stored exactly as getString returns them.
					map.setData(StringUtil.getString(json.getString("Data")));
					map.setCreateDate(json.getString("CreateDate"));
					map.setExpireDate(json.getString("ExpireDate"));
					map.setDetailID(json.getString("DetailID"));
					map.setOrderNo(json.getString("OrderNo"));
					map.setShopName(json.getString("ShopName"));
					map.setOrderTime(json.getString("OrderTime"));
					map.setStatus(json.getString("Status"));
					map.setLinkMan(json.getString("LinkMan"));
					map.setServiceName(json.getString("ServiceName"));
					map.setTel(json.getString("Tel"));
					map.setName(json.getString("Name"));
					map.setPhone(json.getString("Phone"));
					map.setAddTime(json.getString("AddTime"));

					maps.add(map);
				}
			}

			this.onPushDataListener.onPushDataEvent(maps);
		} catch (JSONException e) {
			// Missing keys or bad JSON skip the push entirely and show the exception message
			// instead.
			UIHelper.shoToastMessage(this.Context, e.getMessage());
		}
	}
}

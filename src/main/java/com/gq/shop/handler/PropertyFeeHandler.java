/*
 * Fetches fee records via PropertyFeeGetByMember and maps each data item to a PropertyFeeEntity.
 * Each entity carries fee type, month range, price, month count, amount, payment and status
 * fields. Start posts the params on a new HttpPostThread. onStart parses msg.obj and pushes the
 * list to onPushDataListener, or shows errMsg as a toast when errCode is not "0".
 */
package com.gq.shop.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.PropertyFeeEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyFeeHandler extends BaseHandler {

	public PropertyFeeHandler(Context context, List<NameValuePair> params) {
		super(context, App.WsMethod.PropertyFeeGetByMember, params);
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
			List<PropertyFeeEntity> maps = new ArrayList<PropertyFeeEntity>();
			JSONObject jsonObj = new JSONObject(msg.obj.toString());
			if (jsonObj.getString("errCode").equals("0")) {
				JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = (JSONObject) jsonArray.opt(i);
					PropertyFeeEntity map = new PropertyFeeEntity();

					map.setID(json.getString("ID"));
					map.setOrderNo(json.getString("OrderNo"));
					map.setFeeType(json.getString("FeeType"));
					map.setFeeTypeName(json.getString("FeeTypeName"));
					// StartMonth, EndMonth, Price, MonthNum and Amount are stored as the strings
					// received. No amount is computed here, and none is checked against price
					// times months.
					map.setStartMonth(json.getString("StartMonth"));
					map.setEndMonth(json.getString("EndMonth"));
					map.setPrice(json.getString("Price"));
					map.setMonthNum(json.getString("MonthNum"));
					map.setAmount(json.getString("Amount"));
					map.setOrderTime(json.getString("OrderTime"));
					map.setPayType(json.getString("PayType"));
					map.setMemberID(json.getString("MemberID"));
					map.setRoomID(json.getString("RoomID"));
					map.setStatus(json.getString("Status"));
					map.setStatusUpdateTime(json.getString("StatusUpdateTime"));
					map.setPropertyID(json.getString("PropertyID"));

					maps.add(map);
				}
			} else {
				// 错误消息
				UIHelper.shoToastMessage(this.Context,
						jsonObj.getString("errMsg"));
			}

			this.onPushDataListener.onPushDataEvent(maps);
		} catch (JSONException e) {
			// A JSONException stops the method before the push, so a partly parsed list is dropped
			// and the listener is not called.
			UIHelper.shoToastMessage(this.Context, e.getMessage());
		}
	}
}

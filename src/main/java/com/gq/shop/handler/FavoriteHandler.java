/*
 * Loads favourite-goods records for whichever web-service method the caller passes in, and maps
 * each JSON item to a FavoriteEntity with goods, shop, price and sales fields. Start sends the
 * params through a new HttpPostThread. onStart parses msg.obj and hands the list to
 * onPushDataListener.
 */
package com.gq.shop.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.FavoriteEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteHandler extends BaseHandler {

	public String ShoppingCartCount = "0";

	/**
	 * The caller chooses the WsMethod, so the same parsing serves any method whose data items
	 * carry these keys.
	 */
	public FavoriteHandler(Context context, App.WsMethod WsMethod,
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
			List<FavoriteEntity> maps = new ArrayList<FavoriteEntity>();
			JSONObject jsonObj = new JSONObject(msg.obj.toString());
			if (jsonObj.getString("errCode").equals("0")) {
				JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = (JSONObject) jsonArray.opt(i);
					FavoriteEntity map = new FavoriteEntity();

					// Every key is read with getString, so one missing key throws JSONException.
					// The catch then shows the exception message, and the listener is not called
					// for this response.
					map.setID(json.getString("ID"));
					map.setMemberID(json.getString("MemberID"));
					map.setGoodsID(json.getString("GoodsID"));
					map.setAddTime(json.getString("AddTime"));
					map.setShopID(json.getString("ShopID"));
					map.setCategoryID(json.getString("CategoryID"));
					map.setGoodsName(json.getString("GoodsName"));
					map.setMarketPrice(json.getString("MarketPrice"));
					map.setPrice(json.getString("Price"));
					map.setImageUrl(json.getString("ImageUrl"));
					map.setSort(json.getString("Sort"));
					map.setSellCount(json.getString("SellCount"));

					maps.add(map);
				}
			} else {
				// 错误消息
				UIHelper.shoToastMessage(this.Context,
						jsonObj.getString("errMsg"));
			}

			this.onPushDataListener.onPushDataEvent(maps);
		} catch (JSONException e) {
			UIHelper.shoToastMessage(this.Context, e.getMessage());
		}
	}
}

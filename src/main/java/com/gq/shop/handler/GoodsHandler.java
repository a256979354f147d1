/*
 * Fetches a goods list from the GetGoodsList web-service method and maps every item of the reply's
 * data array to a GoodsEntity. Start posts the caller's params on a new HttpPostThread. onStart
 * parses msg.obj and copies 24 fields per item. It then passes the list to onPushDataListener, or
 * shows errMsg as a toast when errCode is not "0".
 */
package com.gq.shop.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.GoodsEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsHandler extends BaseHandler {

	/**
	 * The handler adds no fields of its own, so any query values must already be in params before
	 * Start.
	 */
	public GoodsHandler(Context context, List<NameValuePair> params) {
		super(context, App.WsMethod.GetGoodsList, params);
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
			List<GoodsEntity> maps = new ArrayList<GoodsEntity>();
			JSONObject jsonObj = new JSONObject(msg.obj.toString());
			if (jsonObj.getString("errCode").equals("0")) {
				// The item count follows the server array, and an empty data array yields an empty
				// list that is still pushed to the listener.
				JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = (JSONObject) jsonArray.opt(i);
					GoodsEntity map = new GoodsEntity();

					map.setID(json.getString("ID"));
					map.setShopID(json.getString("ShopID"));
					map.setCategoryID(json.getString("CategoryID"));
					map.setGoodsName(json.getString("GoodsName"));
					map.setMarketPrice(json.getString("MarketPrice"));
					map.setPrice(json.getString("Price"));
					map.setInventory(json.getString("Inventory"));
					map.setIsSale(json.getString("IsSale"));
					map.setContent(json.getString("Content"));
					map.setImageUrl(json.getString("ImageUrl"));
					map.setAddTime(json.getString("AddTime"));
					map.setStatus(json.getString("Status"));
					map.setAuditDate(json.getString("AuditDate"));
					map.setAuditResult(json.getString("AuditResult"));
					map.setUnit(json.getString("Unit"));
					map.setIsVideo(json.getString("IsVideo"));
					map.setVideoID(json.getString("VideoID"));
					map.setSort(json.getString("Sort"));
					map.setCategoryName(json.getString("CategoryName"));
					map.setSellCount(json.getString("SellCount"));
					map.setTel(json.getString("Tel"));
					map.setIsShareVideo(json.getString("IsShareVideo"));
					// Images is kept as the raw string from the reply, and no splitting happens
					// here.
					map.setImages(json.getString("Images"));
					map.setBuyCount(json.getString("BuyCount"));

					maps.add(map);
				}
			} else {
				// 错误消息
				UIHelper.shoToastMessage(this.Context,
						jsonObj.getString("errMsg"));
			}

			this.onPushDataListener.onPushDataEvent(maps);
		} catch (JSONException e) {
			// A parse failure ends the method before the push, so the listener gets nothing and
			// only a toast shows.
			UIHelper.shoToastMessage(this.Context, e.getMessage());
		}
	}
}

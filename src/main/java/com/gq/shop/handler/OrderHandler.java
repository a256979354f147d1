/*
 * Loads orders from GetOrderList and builds an OrderEntity for each data item. Each order gets its
 * own list of OrderDetailEntity line items, parsed from the nested Details array. Start posts the
 * params on a new HttpPostThread, and onStart parses msg.obj and hands the orders to
 * onPushDataListener. A non-zero errCode is not shown to the user here; the listener simply gets
 * an empty list.
 */
package com.gq.shop.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.OrderDetailEntity;
import com.gq.shop.entity.OrderEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHandler extends BaseHandler {

	public int PageTotal = 1;

	public OrderHandler(Context context, List<NameValuePair> params) {
		super(context, App.WsMethod.GetOrderList, params);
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
			List<OrderEntity> maps = new ArrayList<OrderEntity>();
			JSONObject jsonObj = new JSONObject(msg.obj.toString());
			// errCode must coerce to "0" for any order to be parsed; any other value leaves maps
			// empty and shows no toast.
			if (jsonObj.getString("errCode").equals("0")) {
				JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = (JSONObject) jsonArray.opt(i);
					OrderEntity map = new OrderEntity();

					map.setID(json.getString("ID"));
					map.setShopID(json.getString("ShopID"));
					map.setOrderNo(json.getString("OrderNo"));
					map.setRemark(json.getString("Remark"));
					map.setComment(json.getString("Comment"));
					map.setAmount(json.getString("Amount"));
					map.setStatus(json.getString("Status"));
					map.setScore(json.getString("Score"));
					map.setScoreAmount(json.getString("ScoreAmount"));
					map.setAddressee(json.getString("Addressee"));
					map.setAddress(json.getString("Address"));
					map.setPhone(json.getString("Phone"));
					map.setMemberID(json.getString("MemberID"));
					map.setPayType(json.getString("PayType"));
					map.setOrderTime(json.getString("OrderTime"));
					map.setPayTime(json.getString("PayTime"));
					map.setUpdateDate(json.getString("UpdateDate"));
					map.setPayName(json.getString("PayName"));
					map.setStatusName(json.getString("StatusName"));
					map.setExpressFee(json.getString("ExpressFee"));
					map.setSurplusAmount(json.getString("SurplusAmount"));
					// Keys such as ShokUpTime, CanelTime and EvalutedTime are looked up exactly as
					// written, and getString throws if the reply spells them any other way.
					map.setShokUpTime(json.getString("ShokUpTime"));
					map.setExpressTime(json.getString("ExpressTime"));
					map.setCanelTime(json.getString("CanelTime"));
					map.setReturnsTime(json.getString("ReturnsTime"));
					map.setCompleteTime(json.getString("CompleteTime"));
					map.setEvalutedTime(json.getString("EvalutedTime"));
					map.setRealName(json.getString("RealName"));
					map.setShopName(json.getString("ShopName"));

					// This order-level BuyCount is read from the order item itself, apart from the
					// per-line BuyCount inside Details.
					map.setBuyCount(json.getString("BuyCount"));
					List<OrderDetailEntity> details = new ArrayList<OrderDetailEntity>();
					// Details is parsed the same way as data, so an array or its JSON text both
					// work. An order with Details [] gets an empty details list, while a missing
					// Details key throws and drops the whole response.
					JSONArray jsonDetailArray = new JSONArray(
							json.getString("Details"));
					for (int j = 0; j < jsonDetailArray.length(); j++) {
						JSONObject jsonDetail = (JSONObject) jsonDetailArray
								.opt(j);
						// For example, an order with two Details entries yields one OrderEntity
						// whose details list holds two OrderDetailEntity objects, in the order the
						// server sent them.
						OrderDetailEntity deital = new OrderDetailEntity();
						deital.setID(jsonDetail.getString("ID"));
						deital.setOrderID(jsonDetail.getString("OrderID"));
						deital.setGoodsID(jsonDetail.getString("GoodsID"));
						deital.setGoodsName(jsonDetail.getString("GoodsName"));
						deital.setImageUrl(jsonDetail.getString("ImageUrl"));
						deital.setPrice(jsonDetail.getString("Price"));
						deital.setIsReview(jsonDetail.getString("IsReview"));
						deital.setBuyCount(jsonDetail.getString("BuyCount"));
						deital.setAmount(jsonDetail.getString("Amount"));

						details.add(deital);
					}
					map.setDetails(details);
					maps.add(map);
				}
			}

			this.onPushDataListener.onPushDataEvent(maps);
		} catch (JSONException e) {
			UIHelper.shoToastMessage(this.Context, e.getMessage());
		}
	}
}

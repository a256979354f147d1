/*
 * Builds a three-level category tree from the Category web-service reply. onStart walks the
 * top-level data array into GoodsCategoryEntity objects. Each of these holds a list of
 * GoodsCategoryChildEntity children, and each child holds its own child list. The finished
 * top-level list goes to onPushDataListener, and Start sends the params via a new HttpPostThread.
 */
package com.gq.shop.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.GoodsCategoryChildEntity;
import com.gq.shop.entity.GoodsCategoryEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCategoryHandler extends BaseHandler {

	public String ShoppingCartCount = "0";

	public GoodsCategoryHandler(Context context, List<NameValuePair> params) {
		super(context, App.WsMethod.Category, params);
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
			List<GoodsCategoryEntity> maps = new ArrayList<GoodsCategoryEntity>();
			JSONObject jsonObj = new JSONObject(msg.obj.toString());
			if (jsonObj.getString("errCode").equals("0")) {
				JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = (JSONObject) jsonArray.opt(i);
					GoodsCategoryEntity map = new GoodsCategoryEntity();

					map.setID(json.getString("ID"));
					map.setCategoryName(json.getString("CategoryName"));

					// Childs may arrive as an array or as its JSON text, because getString yields
					// the text in both cases and the JSONArray constructor parses it. An empty
					// array gives a category with an empty child list rather than null.
					JSONArray jsonChildArray = new JSONArray(
							json.getString("Childs"));
					ArrayList<GoodsCategoryChildEntity> Childs1 = new ArrayList<GoodsCategoryChildEntity>();

					for (int j = 0; j < jsonChildArray.length(); j++) {
						JSONObject jsonChild1 = (JSONObject) jsonChildArray
								.opt(j);
						// At the middle level only ID and CategoryName are set; no other fields of
						// this entity are filled here.
						GoodsCategoryChildEntity entityChild1 = new GoodsCategoryChildEntity();
						entityChild1.setID(jsonChild1.getString("ID"));
						entityChild1.setCategoryName(jsonChild1
								.getString("CategoryName"));
						JSONArray jsonChildArray2 = new JSONArray(
								jsonChild1.getString("Childs"));
						ArrayList<GoodsCategoryChildEntity> Childs = new ArrayList<GoodsCategoryChildEntity>();
						for (int m = 0; m < jsonChildArray2.length(); m++) {
							JSONObject jsonChild2 = (JSONObject) jsonChildArray2
									.opt(m);
							// Third-level entries also carry ParentID, ImageUrl, Layer, Sortnum
							// and Enable. For example, data [{ID:1, Childs:[{ID:10,
							// Childs:[{ID:100,...}]}]}] gives one category whose single child
							// holds one grandchild with ID 100.
							GoodsCategoryChildEntity entityChild2 = new GoodsCategoryChildEntity();
							entityChild2.setID(jsonChild2.getString("ID"));
							entityChild2.setParentID(jsonChild2
									.getString("ParentID"));
							entityChild2.setCategoryName(jsonChild2
									.getString("CategoryName"));
							entityChild2.setImageUrl(jsonChild2
									.getString("ImageUrl"));
							entityChild2.setLayer(jsonChild2.getString("Layer"));
							entityChild2.setSortnum(jsonChild2
									.getString("Sortnum"));
							entityChild2.setEnable(jsonChild2
									.getString("Enable"));
							Childs.add(entityChild2);
						}
						entityChild1.setChilds(Childs);
						Childs1.add(entityChild1);
					}
					map.setChilds(Childs1);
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

/*
 * Loads goods themes through the GetGoodsTheme web method. Each theme in the reply's data array
 * carries a nested Goods array that becomes a list of ThemeGoodsEntity objects. onStart builds the
 * ThemeEntity list, reads the cart count from the reply's top level into ShoppingCartCount, and
 * finally passes the themes to onPushDataListener. Start only hands this handler, its method and
 * its parameters to an HttpPostThread.
 */
package com.gq.shop.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.ThemeEntity;
import com.gq.shop.entity.ThemeGoodsEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeHandler extends BaseHandler {
    /**
     * Text value that starts at "0". It changes only when a successful reply gets as far as the
     * shoppingcartcount read.
     */
    public String ShoppingCartCount = "0";// 购物车数量

    public ThemeHandler(Context context, List<NameValuePair> listPars) {
        super(context, App.WsMethod.GetGoodsTheme, listPars);
        this.Context = context;
        this.Params = listPars;
    }

    @Override
    public void Start() {
        HttpPostThread thread = new HttpPostThread(this);
        thread.doStart(this.Context, this.Method, this.Params, "", "", 0);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onStart(Message msg) {
        try {
            List<ThemeEntity> list = new ArrayList<>();
            JSONObject jsonObj = new JSONObject(msg.obj.toString());
            // Only the string "0" is success. Otherwise errMsg is toasted and both the theme list
            // and ShoppingCartCount stay as they are.
            if (jsonObj.getString("errCode").equals("0")) {
                JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = (JSONObject) jsonArray.opt(i);
                    ThemeEntity entity = new ThemeEntity();
                    entity.setID(json.getString("ID"));
                    entity.setThemeName(json.getString("ThemeName"));
                    entity.setValidTime(json.getString("ValidTime"));
                    entity.setIsEnabled(json.getString("IsEnabled"));
                    entity.setAddTime(json.getString("AddTime"));
                    entity.setSort(json.getString("Sort"));
                    // GoodsCount is copied as sent and is not checked against the length of the
                    // Goods array parsed below.
                    entity.setGoodsCount(json.getString("GoodsCount"));
                    entity.setType(json.getString("Type"));

                    // Goods must be present on every theme and is parsed again from its string
                    // form. An empty array leaves the theme with an empty goods list.
                    JSONArray jsonChildArray = new JSONArray(json.getString("Goods"));
                    ArrayList<ThemeGoodsEntity> childs = new ArrayList<ThemeGoodsEntity>();
                    for (int j = 0; j < jsonChildArray.length(); j++) {
                        JSONObject jsonChild = (JSONObject) jsonChildArray.opt(j);
                        ThemeGoodsEntity childEntity = new ThemeGoodsEntity();
                        childEntity.setID(jsonChild.getString("ID"));
                        childEntity.setShopID(jsonChild.getString("ShopID"));
                        childEntity.setCategoryID(jsonChild.getString("CategoryID"));
                        childEntity.setGoodsName(jsonChild.getString("GoodsName"));
                        childEntity.setMarketPrice(jsonChild.getString("MarketPrice"));
                        childEntity.setPrice(jsonChild.getString("Price"));
                        childEntity.setInventory(jsonChild.getString("Inventory"));
                        childEntity.setIsSale(jsonChild.getString("IsSale"));
                        childEntity.setContent(jsonChild.getString("Content"));
                        childEntity.setImageUrl(jsonChild.getString("ImageUrl"));
                        childEntity.setAddTime(jsonChild.getString("AddTime"));
                        childEntity.setStatus(jsonChild.getString("Status"));
                        childEntity.setAuditDate(jsonChild.getString("AuditDate"));
                        childEntity.setAuditResult(jsonChild.getString("AuditResult"));
                        childEntity.setIsVideo(jsonChild.getString("IsVideo"));
                        childEntity.setVideoID(jsonChild.getString("VideoID"));
                        childEntity.setSort(jsonChild.getString("Sort"));
                        childEntity.setCategoryName(jsonChild.getString("CategoryName"));
                        childEntity.setSellCount(jsonChild.getString("SellCount"));
                        childEntity.setShopName(jsonChild.getString("ShopName"));
                        childEntity.setIsShareVideo(jsonChild.getString("IsShareVideo"));
                        // Images is kept as a single string and is not split or parsed here.
                        childEntity.setImages(jsonChild.getString("Images"));
                        childs.add(childEntity);
                    }

                    // Goods are attached only after the inner loop completes, so a failing goods
                    // entry never leaves a half-filled theme in the list.
                    entity.setGoods(childs);
                    list.add(entity);
                }

                // The key is lowercase and is read from the top-level object, not from data. It is
                // read after all themes are parsed, so if it is missing, the JSONException
                // discards the themes and the listener is not called.
                ShoppingCartCount = jsonObj.getString("shoppingcartcount");
            } else {
                UIHelper.shoToastMessage(Context, jsonObj.getString("errMsg"));
            }
            // After an error code the listener gets an empty list, the same as a successful reply
            // with no themes.
            this.onPushDataListener.onPushDataEvent(list);

        } catch (JSONException e) {
            UIHelper.shoToastMessage(Context, e.getMessage());
        }
    }
}

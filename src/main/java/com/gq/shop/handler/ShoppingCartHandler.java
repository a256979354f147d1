/*
 * Loads the shopping cart through the ShoppingCartListVer1 web method. The reply's data array
 * holds one object per shop, each with a nested ShoppingCartList of goods. onStart builds a
 * ShoppingCartEntity per shop, attaches its ShoppingCartGoodsEntity list, stores the number of
 * shops in ShoppingCartCount and passes the shop list to onPushDataListener. Start only hands this
 * handler, the method and the parameters to an HttpPostThread, so ShoppingCartCount is meaningful
 * only once onStart has handled a reply.
 */
package com.gq.shop.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.ShoppingCartEntity;
import com.gq.shop.entity.ShoppingCartGoodsEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartHandler extends BaseHandler {
    /**
     * Holds the count as text, starting at "0". It is updated only on a successful reply, so an
     * error reply or a parse failure keeps the previous value.
     */
    public String ShoppingCartCount = "0";

    public ShoppingCartHandler(Context context, List<NameValuePair> listPars) {
        super(context, App.WsMethod.ShoppingCartListVer1, listPars);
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
            List<ShoppingCartEntity> list = new ArrayList<>();
            JSONObject jsonObj = new JSONObject(msg.obj.toString());
            if (jsonObj.getString("errCode").equals("0")) {
                JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = (JSONObject) jsonArray.opt(i);
                    // Shop-level fields are read first. A missing key at this level or in the
                    // nested goods throws JSONException and discards the whole cart, including
                    // shops already built.
                    ShoppingCartEntity entity = new ShoppingCartEntity();
                    entity.setID(json.getString("ID"));
                    entity.setPhone(json.getString("Phone"));
                    entity.setPassword(json.getString("Password"));
                    entity.setShopName(json.getString("ShopName"));
                    entity.setProvince(json.getString("Province"));
                    entity.setCity(json.getString("City"));
                    entity.setDistrict(json.getString("District"));
                    entity.setAddress(json.getString("Address"));
                    entity.setLinkMan(json.getString("LinkMan"));
                    entity.setLinkPhone(json.getString("LinkPhone"));
                    entity.setBusinessLicense(json.getString("BusinessLicense"));
                    entity.setTaxNum(json.getString("TaxNum"));
                    entity.setIntroduction(json.getString("Introduction"));
                    // Coordinates stay as the strings getString produces: a numeric 116.4 arrives
                    // as "116.4".
                    entity.setLongitude(json.getString("Longitude"));
                    entity.setLatitude(json.getString("Latitude"));
                    entity.setCategoryID(json.getString("CategoryID"));
                    entity.setKeyword(json.getString("Keyword"));
                    entity.setIsShareVideo(json.getString("IsShareVideo"));
                    entity.setTel(json.getString("Tel"));
                    entity.setLevel(json.getString("Level"));
                    entity.setCertifiedStatus(json.getString("CertifiedStatus"));
                    entity.setStatus(json.getString("Status"));
                    entity.setRegDate(json.getString("RegDate"));
                    entity.setLoginDate(json.getString("LoginDate"));
                    entity.setUpdateDate(json.getString("UpdateDate"));
                    entity.setExpressFee(json.getString("ExpressFee"));
                    entity.setAmount(json.getString("Amount"));
                    entity.setAmountToFreeExpressFee(json.getString("AmountToFreeExpressFee"));

                    List<ShoppingCartGoodsEntity> lstGoods = new ArrayList<ShoppingCartGoodsEntity>();
                    // Every shop must carry ShoppingCartList. The key is read as text and parsed
                    // again like data, so an empty array gives that shop an empty goods list.
                    JSONArray jsonGoodsArray = new JSONArray(json.getString("ShoppingCartList"));
                    for (int j = 0; j < jsonGoodsArray.length(); j++) {
                        JSONObject jsonGoods = (JSONObject) jsonGoodsArray.opt(j);
                        ShoppingCartGoodsEntity goods = new ShoppingCartGoodsEntity();
                        goods.setID(jsonGoods.getString("ID"));
                        goods.setMemberID(jsonGoods.getString("MemberID"));
                        goods.setGoodsID(jsonGoods.getString("GoodsID"));
                        goods.setBuyCount(jsonGoods.getString("BuyCount"));
                        goods.setShopID(jsonGoods.getString("ShopID"));
                        goods.setAddTime(jsonGoods.getString("AddTime"));
                        goods.setUnit(jsonGoods.getString("Unit"));
                        goods.setGoodsName(jsonGoods.getString("GoodsName"));
                        goods.setImageUrl(jsonGoods.getString("ImageUrl"));
                        // Price and MarketPrice are stored unparsed, and no totals are computed in
                        // this handler.
                        goods.setPrice(jsonGoods.getString("Price"));
                        goods.setShopName(jsonGoods.getString("ShopName"));
                        goods.setMarketPrice(jsonGoods.getString("MarketPrice"));

                        lstGoods.add(goods);
                    }

                    // Goods are attached only after the inner loop finishes. If a goods entry
                    // throws, this shop is never added to the list.
                    entity.setGoods(lstGoods);
                    list.add(entity);
                }
                // Counts shops, not goods lines or units: two shops with three goods lines and one
                // goods line give "2".
                ShoppingCartCount = Integer.toString(list.size());
            } else {
                UIHelper.shoToastMessage(Context, jsonObj.getString("errMsg"));
            }
            // On a non-zero errCode this delivers an empty list while ShoppingCartCount keeps its
            // old value.
            this.onPushDataListener.onPushDataEvent(list);

        } catch (JSONException e) {
            UIHelper.shoToastMessage(Context, e.getMessage());
        }
    }


}

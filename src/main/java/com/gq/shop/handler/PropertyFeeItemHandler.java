/*
 * Requests property fee items from the GetPropertyFeeItem web method and turns the reply into
 * PropertyFeeItemEntity objects. Start hands this handler, the stored method and parameters, and
 * the inherited hintInfo to an HttpPostThread. onStart then parses the JSON text in msg.obj and
 * passes the resulting list to onPushDataListener. onStart calls that listener without a null
 * check, so it must be set before a reply is handled.
 */
package com.gq.shop.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.PropertyFeeItemEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyFeeItemHandler extends BaseHandler {
    public PropertyFeeItemHandler(Context context, List<NameValuePair> listPars) {
        super(context, App.WsMethod.GetPropertyFeeItem, listPars);
        this.Context = context;
        this.Params = listPars;
    }

    @Override
    public void Start() {
        HttpPostThread thread = new HttpPostThread(this);
        // The fifth argument is the inherited hintInfo, not an empty string.
        thread.doStart(this.Context, this.Method, this.Params, "", this.hintInfo, 0);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onStart(Message msg) {
        List<PropertyFeeItemEntity> list = new ArrayList<>();
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(msg.obj.toString());
            // errCode is compared as text, so a numeric 0 in the reply also matches, because
            // getString turns it into "0". Any other code leads to the errMsg toast and an empty
            // list.
            if (jsonObj.getString("errCode").equals("0")) {
                // data is read as a string and parsed again. This accepts both a real JSON array
                // and a string that holds array text.
                JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = (JSONObject) jsonArray.opt(i);
                    PropertyFeeItemEntity entity = new PropertyFeeItemEntity();
                    // Every key read below must be present. getString throws JSONException on a
                    // missing key, which abandons the whole reply, drops the entities already
                    // built and skips the listener.
                    entity.setID(json.getString("ID"));
                    entity.setFeeType(json.getString("FeeType"));
                    entity.setItemName(json.getString("ItemName"));
                    entity.setUnit(json.getString("Unit"));
                    entity.setPrice(json.getString("Price"));
                    entity.setRemark(json.getString("Remark"));
                    entity.setPropertyID(json.getString("PropertyID"));
                    entity.setPhone(json.getString("Phone"));
                    entity.setPassword(json.getString("Password"));
                    entity.setCompanyName(json.getString("CompanyName"));
                    entity.setLinkMan(json.getString("LinkMan"));
                    entity.setLinkPhone(json.getString("LinkPhone"));
                    entity.setAddress(json.getString("Address"));
                    entity.setLevel(json.getString("Level"));
                    entity.setRegDate(json.getString("RegDate"));
                    entity.setLoginDate(json.getString("LoginDate"));
                    entity.setUpdateDate(json.getString("UpdateDate"));
                    entity.setTel(json.getString("Tel"));
                    entity.setContent(json.getString("Content"));
                    entity.setName(json.getString("Name"));

                    list.add(entity);

                }

            } else {
                UIHelper.shoToastMessage(Context, jsonObj.getString("errMsg"));
            }
            // Reached on success and on a non-zero errCode alike, so an empty list can mean either
            // no fee items or a server-side error.
            this.onPushDataListener.onPushDataEvent(list);

        } catch (JSONException e) {
            // A parse failure only shows the exception text, and onPushDataEvent is not called on
            // this path.
            UIHelper.shoToastMessage(Context, e.getMessage());
        }
    }

}

/*
 * Retrieves service entries through the Service web method, builds ServiceEntity objects and
 * records the ID of the last entry in MaxID. Start hands this handler and its method and
 * parameters to an HttpPostThread. onStart parses msg.obj, fills the list and MaxID, then passes
 * the list to onPushDataListener, so MaxID reflects a reply only after onStart has run.
 */
package com.gq.shop.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.ServiceEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceHandler extends BaseHandler {
    /**
     * Starts at "0" and is never reset. After an empty or failed reply it keeps the value from the
     * previous reply on this instance.
     */
    public String MaxID = "0";

    public ServiceHandler(Context context, List<NameValuePair> listPars) {
        super(context, App.WsMethod.Service, listPars);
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
        List<ServiceEntity> list = new ArrayList<>();
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(msg.obj.toString());
            if (jsonObj.getString("errCode").equals("0")) {
                JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = (JSONObject) jsonArray.opt(i);
                    ServiceEntity entity = new ServiceEntity();
                    entity.setID(json.getString("ID"));
                    entity.setCategoryID(json.getString("CategoryID"));
                    entity.setTitle(json.getString("Title"));
                    entity.setDescription(json.getString("Description"));
                    entity.setIcoUrl(json.getString("IcoUrl"));
                    entity.setIsUse(json.getString("IsUse"));
                    entity.setCategoryName(json.getString("CategoryName"));
                    entity.setSort(json.getString("Sort"));

                    list.add(entity);

                    // Takes the ID of the last element in array order, not the largest: for IDs
                    // 12, 5, 9 MaxID becomes "9". This runs after the last entity is added, so
                    // MaxID changes only when every element has parsed.
                    if (i == jsonArray.length() - 1) {
                        this.MaxID = json.getString("ID");
                    }
                }

            } else {
                UIHelper.shoToastMessage(Context, jsonObj.getString("errMsg"));
            }
            // On a non-zero errCode the listener receives an empty list and MaxID is left
            // unchanged.
            this.onPushDataListener.onPushDataEvent(list);

        } catch (JSONException e) {
            UIHelper.shoToastMessage(Context, e.getMessage());
        }
    }

}

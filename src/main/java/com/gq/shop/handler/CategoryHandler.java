/*
 * Requests the CityList method with a parent id in the params and turns a successful reply's data
 * array into CategoryEntity items built from ID and CategoryName. The listener set through
 * setOnPushDataListener receives the list on the UI thread and must be set before Start().
 */
package com.gq.shop.handler;

import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.CategoryEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the child entries of a region or plate-code parent (param id) through CityList.
 */
public class CategoryHandler extends BaseHandler {
    public CategoryHandler(Context context, List<NameValuePair> listPars) {
        super(context, App.WsMethod.CityList, listPars);
        this.Context = context;
        this.Params = listPars;
    }

    @Override
    public void Start() {
        HttpPostThread thread = new HttpPostThread(this);
        // Unlike BaseHandler.Start, the hint argument is fixed to "", so hintInfo has no effect
        // for this handler.
        thread.doStart(this.Context, this.Method, this.Params, "", "", 0);
    }

    @Override
    public void onStart(Message msg) {
        List<CategoryEntity> list = new ArrayList<>();
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(msg.obj.toString());
            // Any other errCode shows errMsg and then pushes an empty list.
            if (jsonObj.getString("errCode").equals("0")) {
                // The data array is stored as a string inside the reply and needs a second parse.
                // One element missing ID or CategoryName throws and drops every item.
                JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = (JSONObject) jsonArray.opt(i);
                    CategoryEntity entity = new CategoryEntity();
                    entity.setId(json.getString("ID"));
                    entity.setCategoryName(json.getString("CategoryName"));
                    list.add(entity);
                }
            } else {
                UIHelper.shoToastMessage(Context, jsonObj.getString("errMsg"));
            }
            // Runs after the error toast too, delivering an empty list, so an error and a parent
            // with no children look the same to the listener.
            this.onPushDataListener.onPushDataEvent(list);

        } catch (JSONException e) {
            // The listener is not called when parsing fails.
            UIHelper.shoToastMessage(Context, e.getMessage());
        }
    }

}

/*
 * Requests the Area method through an HttpPostThread and, when the reply reaches onStart, turns a
 * successful reply's data array into AreaEntity items holding ID and ZoneName. It then hands them
 * to the listener registered through setOnPushDataListener. That listener must be set before
 * Start(), because onStart calls it directly.
 */
package com.gq.shop.handler;

import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.AreaEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the residential compounds (小区) through the Area method.
 */
public class AreaHandler extends BaseHandler {
    public AreaHandler(Context context, List<NameValuePair> listPars) {
        super(context, App.WsMethod.Area, listPars);
        this.Context = context;
        this.Params = listPars;
    }

    /**
     * Same request as BaseHandler.Start, but the hint argument is always "", so a hintInfo set on
     * this handler is never passed on.
     */
    @Override
    public void Start() {
        HttpPostThread thread = new HttpPostThread(this);
        thread.doStart(this.Context, this.Method, this.Params, "", "", 0);
    }

    @Override
    public void onStart(Message msg) {
        List<AreaEntity> list = new ArrayList<>();
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(msg.obj.toString());
            // Any other errCode shows errMsg and then pushes an empty list.
            if (jsonObj.getString("errCode").equals("0")) {
                // data arrives as a JSON string and is parsed a second time into an array. An
                // element lacking ID or ZoneName throws, so the whole list is dropped rather than
                // returned partly filled.
                JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = (JSONObject) jsonArray.opt(i);
                    AreaEntity entity = new AreaEntity();
                    entity.setID(json.getString("ID"));
                    entity.setZoneName(json.getString("ZoneName"));
                    list.add(entity);
                }
            } else {
                UIHelper.shoToastMessage(Context, jsonObj.getString("errMsg"));
            }
            // Reached for both branches, so an error reply yields an empty list after the toast
            // and the caller cannot tell it from zero areas.
            this.onPushDataListener.onPushDataEvent(list);

        } catch (JSONException e) {
            // The listener is not called when parsing fails.
            UIHelper.shoToastMessage(Context, e.getMessage());
        }
    }

}

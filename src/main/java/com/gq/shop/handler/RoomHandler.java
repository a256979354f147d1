/*
 * Loads room records through the Room web method and delivers them as RoomEntity objects. Start
 * passes this handler with the stored method and parameters to an HttpPostThread. onStart parses
 * the JSON text in msg.obj, maps six fields per element and hands the list to onPushDataListener.
 */
package com.gq.shop.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.RoomEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomHandler extends BaseHandler {
    public RoomHandler(Context context, List<NameValuePair> listPars) {
        super(context, App.WsMethod.Room, listPars);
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
        List<RoomEntity> list = new ArrayList<>();
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(msg.obj.toString());
            if (jsonObj.getString("errCode").equals("0")) {
                // Because the string value of data is parsed again, an empty array yields an empty
                // list without error. A missing data key throws JSONException.
                JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = (JSONObject) jsonArray.opt(i);
                    RoomEntity entity = new RoomEntity();
                    // All six keys are required. If any is absent, getString throws, the catch
                    // shows the exception text and the listener is not called.
                    entity.setID(json.getString("ID"));
                    entity.setRoomNum(json.getString("RoomNum"));
                    entity.setAreaID(json.getString("AreaID"));
                    entity.setAreaName(json.getString("AreaName"));
                    entity.setBuildingID(json.getString("BuildingID"));
                    entity.setBuildingNum(json.getString("BuildingNum"));

                    list.add(entity);

                }

            } else {
                UIHelper.shoToastMessage(Context, jsonObj.getString("errMsg"));
            }
            // An empty list reaches the listener both when there are zero rooms and when the
            // server returns an error code.
            this.onPushDataListener.onPushDataEvent(list);

        } catch (JSONException e) {
            UIHelper.shoToastMessage(Context, e.getMessage());
        }
    }

}

/*
 * Fetches repair records through the Repair web method and converts each element of the reply's
 * data array into a RepairEntity. Start passes this handler, the method and the parameters to an
 * HttpPostThread. onStart parses the JSON text in msg.obj, builds the list and hands it to
 * onPushDataListener. That listener has to be set beforehand, because onStart calls it without a
 * null check.
 */
package com.gq.shop.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.RepairEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairHandler extends BaseHandler {
    public RepairHandler(Context context, List<NameValuePair> listPars) {
        super(context, App.WsMethod.Repair, listPars);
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
        List<RepairEntity> list = new ArrayList<>();
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(msg.obj.toString());
            // Only the string "0" counts as success. For any other value errMsg is shown as a
            // toast and the list stays empty.
            if (jsonObj.getString("errCode").equals("0")) {
                JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element must be a JSON object. Otherwise the cast throws
                    // ClassCastException, which escapes onStart because only JSONException is
                    // caught.
                    JSONObject json = (JSONObject) jsonArray.opt(i);
                    RepairEntity entity = new RepairEntity();
                    // A missing key makes getString throw, so one incomplete record discards all
                    // records parsed so far.
                    entity.setID(json.getString("ID"));
                    entity.setMemberID(json.getString("MemberID"));
                    entity.setAreaID(json.getString("AreaID"));
                    entity.setAreaName(json.getString("AreaName"));
                    entity.setPropertyID(json.getString("PropertyID"));
                    entity.setPropertyName(json.getString("PropertyName"));
                    entity.setTypeID(json.getString("TypeID"));
                    entity.setTypeName(json.getString("TypeName"));
                    entity.setContent(json.getString("Content"));
                    entity.setImageUrl(json.getString("ImageUrl"));
                    entity.setName(json.getString("Name"));
                    entity.setPhone(json.getString("Phone"));
                    entity.setAddTime(json.getString("AddTime"));
                    entity.setStatus(json.getString("Status"));

                    list.add(entity);

                }

            } else {
                UIHelper.shoToastMessage(Context, jsonObj.getString("errMsg"));
            }
            // Runs after both the success and the error branch, so a non-zero errCode still
            // delivers an empty list.
            this.onPushDataListener.onPushDataEvent(list);

        } catch (JSONException e) {
            UIHelper.shoToastMessage(Context, e.getMessage());
        }
    }

}

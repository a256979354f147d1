/*
 * Asks the GetLatestAppVer web method for the newest app version and forwards the raw reply JSON
 * without mapping it to an entity. Start hands this handler, its method and its parameters to an
 * HttpPostThread. onStart converts msg.obj through JsonHelper.getJson. When that yields an object,
 * onStart wraps it in a one-element list for onPushDataListener.
 */
package com.gq.shop.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.gq.shop.R;
import com.gq.shop.app.App;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.JsonHelper;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class UpdateApkHandler extends BaseHandler {
    public UpdateApkHandler(Context context, List<NameValuePair> listPars) {
        super(context, App.WsMethod.GetLatestAppVer, listPars);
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
        JSONObject jsonObj = JsonHelper.getJson(msg.obj);
        // There is no errCode check here, so any object JsonHelper returns is passed on unchecked.
        // A null result shows the process_error string instead, and the listener is not called.
        if (jsonObj != null) {
            List<JSONObject> list = new ArrayList<>();
            list.add(jsonObj);
            this.onPushDataListener.onPushDataEvent(list);
        } else {
            UIHelper.shoToastMessage(Context, Context.getResources().getString(R.string.process_error));
        }
    }

}

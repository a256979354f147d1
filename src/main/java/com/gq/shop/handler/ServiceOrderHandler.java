/*
 * Fetches a service order list through the ServiceOrderList web method and maps each element of
 * the reply's data array onto a ServiceOrderEntity with 23 string fields. Start passes this
 * handler, its method and its parameters to an HttpPostThread. onStart parses msg.obj, builds the
 * list and hands it to onPushDataListener, which must already be set because it is called without
 * a null check.
 */
package com.gq.shop.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.gq.shop.app.App;
import com.gq.shop.entity.ServiceOrderEntity;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOrderHandler extends BaseHandler {
    public ServiceOrderHandler(Context context, List<NameValuePair> listPars) {
        super(context, App.WsMethod.ServiceOrderList, listPars);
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
        List<ServiceOrderEntity> list = new ArrayList<>();
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(msg.obj.toString());
            // A value other than "0" skips parsing and shows errMsg. If errMsg itself is absent,
            // getString throws and the listener is skipped as well.
            if (jsonObj.getString("errCode").equals("0")) {
                JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Elements must be JSON objects. A non-object element throws
                    // ClassCastException, which is not caught in this method.
                    JSONObject json = (JSONObject) jsonArray.opt(i);
                    ServiceOrderEntity entity = new ServiceOrderEntity();
                    // Amounts, times and status stay as the raw strings getString returns: a
                    // numeric 12.5 in the reply arrives as "12.5". No value is parsed or validated
                    // here.
                    entity.setID(json.getString("ID"));
                    entity.setMemberID(json.getString("MemberID"));
                    entity.setServiceID(json.getString("ServiceID"));
                    entity.setBookingTime(json.getString("BookingTime"));
                    entity.setTel(json.getString("Tel"));
                    entity.setLinkMan(json.getString("LinkMan"));
                    entity.setAddress(json.getString("Address"));
                    entity.setDescription(json.getString("Description"));
                    entity.setImageUrl(json.getString("ImageUrl"));
                    entity.setAddTime(json.getString("AddTime"));
                    entity.setStatus(json.getString("Status"));
                    entity.setBookingAmount(json.getString("BookingAmount"));
                    entity.setMasterID(json.getString("MasterID"));
                    entity.setMasterName(json.getString("MasterName"));
                    entity.setServiceContent(json.getString("ServiceContent"));
                    entity.setServiceTime(json.getString("ServiceTime"));
                    entity.setAmount(json.getString("Amount"));
                    entity.setPayType(json.getString("PayType"));
                    entity.setPayAmount(json.getString("PayAmount"));
                    entity.setPayName(json.getString("PayName"));
                    entity.setServiceName(json.getString("ServiceName"));
                    entity.setRemark(json.getString("Remark"));
                    // ServiceOrderID is read alongside ID. Both keys must be present, or the whole
                    // reply is abandoned together with every order built so far.
                    entity.setServiceOrderID(json.getString("ServiceOrderID"));

                    list.add(entity);

                }

            } else {
                UIHelper.shoToastMessage(Context, jsonObj.getString("errMsg"));
            }
            // Reached on both branches, so an empty list means either no orders or a server-side
            // error.
            this.onPushDataListener.onPushDataEvent(list);

        } catch (JSONException e) {
            // Only JSONException is caught here, and the listener is not notified of a parse
            // failure.
            UIHelper.shoToastMessage(Context, e.getMessage());
        }
    }

}

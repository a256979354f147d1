/*
 * Base for request handlers: Start() passes Method, Params and hintInfo to an HttpPostThread that
 * reports back to this Handler, and handleMessage sends what 0 to onStart and what -1 to a generic
 * error toast. The default onStart wraps the whole reply in a one-item list for the listener.
 * Subclasses override Start and onStart to parse their own data. showNoneMessage and EmptyPush
 * only affect the default onStart and must be set before the reply arrives.
 */
package com.gq.shop.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gq.shop.R;
import com.gq.shop.app.App;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用一个接口，把整个返回（JSONObject）作为一项的列表交给 onPushDataListener。
 * 只有 errCode "0" 才交出；其他 errCode 只在 EmptyPush 时交出，showNoneMessage 时提示 errMsg。
 * 子类改写 Start()/onStart() 解析自己的数据。
 */
public class BaseHandler extends Handler {

	public Context Context;
	public App.WsMethod Method;
	public List<NameValuePair> Params;
	/** 进度提示文字，"" 不显示 */
	public String hintInfo = "";
	/** 失败时提示 errMsg */
	public boolean showNoneMessage;
	/** 失败时也交出返回 */
	public boolean EmptyPush;

	@SuppressWarnings("rawtypes")
	protected OnPushDataListener onPushDataListener;

	/**
	 * Bound to the main looper, so onStart, the toasts and the listener callback all run on the UI
	 * thread whatever thread sends the message.
	 */
	public BaseHandler(Context context, App.WsMethod method, List<NameValuePair> params) {
		super(Looper.getMainLooper());
		this.Context = context;
		this.Method = method;
		this.Params = params;
	}

	public void Start() {
		HttpPostThread thread = new HttpPostThread(this);
		thread.doStart(this.Context, this.Method, this.Params, "", this.hintInfo, 0);
	}

	@Override
	public void handleMessage(Message msg) {
		// Other what values are ignored without feedback.
		switch (msg.what) {
		case 0:
			onStart(msg);
			break;
		case -1:
			UIHelper.shoToastMessage(Context, Context.getResources().getString(R.string.process_error));
			break;
		}
	}

	@SuppressWarnings("unchecked")
	public void onStart(Message msg) {
		try {
			// The listener must be set before this point. Example: {"errCode":"1","errMsg":"x"}
			// with EmptyPush true is pushed unchanged, so such listeners must check errCode
			// themselves.
			JSONObject jsonObj = new JSONObject(msg.obj.toString());
			List<JSONObject> list = new ArrayList<JSONObject>();
			list.add(jsonObj);
			if (jsonObj.getString("errCode").equals("0")) {
				this.onPushDataListener.onPushDataEvent(list);
			} else {
				if (showNoneMessage)
					UIHelper.shoToastMessage(Context, jsonObj.optString("errMsg"));
				if (EmptyPush)
					this.onPushDataListener.onPushDataEvent(list);
			}
		} catch (JSONException e) {
			// Text that is not a JSON object, or a reply without errCode, ends here, and the
			// listener is not called.
			UIHelper.shoToastMessage(Context, Context.getResources().getString(R.string.process_error));
		}
	}

	@SuppressWarnings("rawtypes")
	public void setOnPushDataListener(OnPushDataListener onPushDataListener) {
		this.onPushDataListener = onPushDataListener;
	}

	/**
	 * T is not checked: the default onStart pushes JSONObject while subclasses push their own
	 * entity types, so a listener's type must match the handler it is set on.
	 */
	public static interface OnPushDataListener<T> {
		void onPushDataEvent(List<T> list);
	}
}

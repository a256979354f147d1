/*
 * Sends one JSON string as a POST body on a background thread and delivers the reply to a Handler.
 * doStart stores the request, can show a progress dialog, and starts the thread. run calls
 * QueryServer and sends the caller's success code with the reply string in obj. It sends -1
 * instead when QueryServer returns null or run throws.
 */
package com.gq.shop.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.gq.shop.app.App;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPostThread extends Thread {

	private Handler handle=null;
	//用于记录返回成功时发出的消息编号
	private int mSuccesscode;
	//记录post的JSON参数
	private String mJson;
	//上下文
	private Context mContext;
	//请求的webservice
	private App.WsMethod mMethod;
	
	ProgressDialog progressDialog;  
	/**
	 * 创建一个JsonPostThread
	 * @param hander
	 */
	public JsonPostThread(Handler hander){
		handle=hander;
	}
	
	/**
	 * 
	 * @param context 上下文
	 * @param method ws
	 * @param params 参数
	 * @param ProgressMessage 提示信息
	 * @param successcode 成功消息编号
	 */
	public void doStart(Context context,App.WsMethod method ,String params,String ProgressMessage,int successcode)
	{
		mContext=context;
		mMethod=method;
		mSuccesscode=successcode;
		mJson=params;
		// ProgressMessage must not be null, and an empty string skips the dialog. A thread
		// instance can be started only once.
		if(!ProgressMessage.equals(""))
		progressDialog = ProgressDialog.show(mContext, "提示",ProgressMessage, true);
		start();
	}
	
	@Override
	public void run() {
		super.run();
		try {
			Object mRes= QueryServer(mContext,mMethod,mJson);
			if (mRes!=null)
			{				
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
				Message message = handle.obtainMessage(mSuccesscode);	
				message.obj = mRes;
				handle.sendMessage(message);
			}else {
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
				Message message = handle.obtainMessage(-1);
				handle.sendMessage(message);

			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
			if (progressDialog!=null) {
				progressDialog.dismiss();
			}
			Message message = handle.obtainMessage(-1);
			handle.sendMessage(message);

		}
	}
	
	
	private Object QueryServer(Context context,App.WsMethod method,String json)
	{	
		String data = null;  
        try  
        {  
            // Makes a single attempt with a fresh client and sets no timeouts here. The HTTP
            // status is not checked, so any status whose body parses as a JSON object counts as
            // success.
            HttpPost request = new HttpPost(App.getUrl(method));  
            StringEntity se = new StringEntity(json, "UTF-8");   
            request.setEntity(se);   
           HttpResponse httpResponse = new DefaultHttpClient().execute(request);
           String retSrc=EntityUtils.toString(httpResponse.getEntity());
           // 生成 JSON 对象
           JSONObject result = new JSONObject(retSrc);
           // The reply is parsed and then re-serialized, so the result is the object's compact
           // text. A body that is a JSON array or not JSON raises JSONException and leaves null.
           // For example, a body of [1] gives -1.
           data=result.toString();
        }  
        catch(JSONException e)  
        {  
            e.printStackTrace();  
        }  
        catch(UnsupportedEncodingException e)  
        {  
            e.printStackTrace();  
        }  
        catch(ClientProtocolException e)  
        {  
            e.printStackTrace();  
        }  
        catch(IOException e)  
        {  
            e.printStackTrace();  
        }  
        
        return data; 
        
	}

	
}

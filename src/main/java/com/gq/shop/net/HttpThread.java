/*
 * Runs one GET to a web service on a background thread and delivers the reply to a Handler as a
 * JSONArray. doStart records the request, can show a progress dialog, and starts the thread. run
 * calls QueryServer, which appends the query string, makes up to five attempts, and parses the
 * body. On success the caller's code is sent with the array in obj; on failure a toast is shown
 * where one is reached, and -2 is sent.
 */
package com.gq.shop.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.gq.shop.R;
import com.gq.shop.app.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class HttpThread extends Thread {

	private Handler handle=null;
	//用于记录返回成功时发出的消息编号
	private int mSuccesscode;
	//记录url参数
	private String mParam;
	//上下文
	private Context mContext;
	//请求的webservice
	private App.WsMethod mMethod;  
	//post往服务器的最小单位(市)
	private String mPostCity="";
	
	ProgressDialog progressDialog;  
	/**
	 * 创建一个HttpThread
	 * @param hander
	 */
	public HttpThread(Handler hander){
		handle=hander;
	}
	
	/**
	 * 
	 * @param context 上下文
	 * @param method ws
	 * @param param 参数
	 * @param postCity 最小单位城市
	 * @param ProgressMessage 提示信息
	 * @param successcode 成功消息编号
	 */
	public void doStart(Context context,App.WsMethod method ,String param,String postCity,String ProgressMessage,int successcode)
	{
		mContext=context;
		mMethod=method;
		mSuccesscode=successcode;
		mParam=param;
		mPostCity=postCity;
		// ProgressMessage must not be null, and an empty string skips the dialog. start() may run
		// only once per instance.
		if(!ProgressMessage.equals(""))
		progressDialog = ProgressDialog.show(mContext, "提示",ProgressMessage, true);
		start();
	}
	
	@Override
	public void run() {
		super.run();
		try {
			JSONArray mRes= QueryServer(mContext,mMethod,mParam,mPostCity);
			// Null here means the fifth attempt got a non-200 status. Unknown-host and other
			// failures throw instead and reach the catch below.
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
				Looper.prepare();
				Toast.makeText(mContext,mContext.getResources().getString(R.string.process_error), Toast.LENGTH_SHORT).show();	
				// Only this path and the catch send -2. For failures raised inside the loop of
				// QueryServer, a toast was already shown there before the throw.
				handle.sendMessage(handle.obtainMessage(-2));
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
			if (progressDialog!=null) {
				progressDialog.dismiss();
			}
			Message message = handle.obtainMessage(-2);
			handle.sendMessage(message);
		}
	}
	
	
	private JSONArray QueryServer(Context context,App.WsMethod method,String param,String postCity)
	{	
		JSONArray array=new JSONArray();
		HttpParams httpParameter = new BasicHttpParams();
		
		HttpParams httpParameters = new BasicHttpParams();
		
		//设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		// A stalled connect or read fails after 5000 ms. That ends all attempts through the
		// generic catch, since only UnknownHostException is retried.
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);
		HttpClient client = new DefaultHttpClient(httpParameters);
		StringBuilder str = new StringBuilder();
		String url=App.getUrl(method);
		// param is appended after ? exactly as given, with no encoding here.
		HttpGet httpGet= new HttpGet(url+"?"+param);
		BufferedReader in=null;
		//最多重试5次
		for (int i = 1; i <= 5; i++) {
		   HttpResponse httpRes;
		try {
			 httpRes = client.execute(httpGet);
			int res = httpRes.getStatusLine().getStatusCode();
			if (res == HttpStatus.SC_OK) {
			 in = new BufferedReader(new 
               InputStreamReader(httpRes.getEntity().getContent(),HTTP.UTF_8));
			
			 // readLine drops line breaks, so a multi-line body is joined into one line before
			 // parsing.
			 String line =  in.readLine();
			 while (line != null) {
					str.append(line);
					line =  in.readLine();
				}
				in.close();
				
			  // A body that does not start with [ is wrapped in brackets. For example, an object
			  // reply {"a":1} becomes the one-element array [{"a":1}].
			  if(str.toString().startsWith("["))
				{
				array= new JSONArray (str.toString());
				}
			else
			{  			
				array= new JSONArray ("[" + str.toString() + "]");
			}
			return array;	
			   }
			 else{				   
					// Frees the connection for the next attempt on the same client, then waits one
					// second.
					EntityUtils.consume(httpRes.getEntity());
					Thread.sleep(1000);
					array=null;
		     	}
			} catch(UnknownHostException e){
				// On the fifth unknown-host error, a toast is shown, the dialog dismissed, and the
				// error rethrown wrapped in RuntimeException.
				if(i==5){					
					Looper.prepare(); 					
					Toast.makeText(context,mContext.getResources().getString(R.string.process_error), Toast.LENGTH_SHORT).show();
					if (progressDialog!=null) {
						progressDialog.dismiss();
					}
					if(in!=null){
						try {
							in.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					throw new RuntimeException(e);
					}else{
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				  }
			}catch (Exception e) {
			    // Any other error, including a timeout or a body that is not valid JSON, stops at
			    // once with a toast and a rethrow.
			    Looper.prepare(); 					
				Toast.makeText(context,mContext.getResources().getString(R.string.process_error), Toast.LENGTH_SHORT).show();
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
				if(in!=null){
					try {
						in.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				throw new RuntimeException(e);
			}
		}
		return array;
	}

	
}

/*
 * Runs one form-encoded POST to a web service on a background thread and reports the outcome to a
 * Handler. doStart stores the request, can show a progress dialog, and starts the thread. run
 * calls QueryServer, which signs the parameter list with getSign, posts it in up to five attempts,
 * and returns the response body as a String or null. run then dismisses the dialog and sends
 * either the caller's success code with the body in obj, or -1.
 */
package com.gq.shop.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.gq.shop.R;
import com.gq.shop.app.App;
import com.gq.shop.tool.UtilHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpPostThread extends Thread {

	/**
	 * Receives the result message. It must be non-null, because every path through run sends a
	 * message on it.
	 */
	private Handler handle=null;
	//用于记录返回成功时发出的消息编号
	private int mSuccesscode;
	//post 的参数列表
	private List<NameValuePair> mparams;
	//上下文
	private Context mContext;
	//请求的webservice
	private App.WsMethod mMethod;  
	//post往服务器的最小单位(市)
	private String mPostCity="";
	
	/**
	 * Stays null when doStart got an empty progress message, so every exit path checks it before
	 * dismissing.
	 */
	ProgressDialog progressDialog;  
	/**
	 * 创建一个HttpPostThread
	 * @param hander
	 */
	public HttpPostThread(Handler hander){
		handle=hander;
	}
	
	/**
	 * 
	 * @param context 上下文
	 * @param method ws
	 * @param params 参数
	 * @param postCity 最小单位城市
	 * @param ProgressMessage 提示信息
	 * @param successcode 成功消息编号
	 */
	public void doStart(Context context,App.WsMethod method ,List<NameValuePair> params,String postCity,String ProgressMessage,int successcode)
	{
		mContext=context;
		mMethod=method;
		mSuccesscode=successcode;
		mparams=params;
		mPostCity=postCity;
		// ProgressMessage must not be null, and an empty string means no dialog. The dialog is
		// created on the thread that calls doStart, before the worker starts.
		if(!ProgressMessage.equals(""))
		progressDialog = ProgressDialog.show(mContext, "提示",ProgressMessage, false);
		// A Thread can be started only once, so each request needs a new HttpPostThread.
		start();
	}
	
	@Override
	public void run() {
		super.run();
		try {
			Object response= QueryServer(mContext,mMethod,mparams,mPostCity);
			if (response!=null)
			{				
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
				// obj carries the response body as a String; a null result or any exception gives
				// -1 with no obj instead.
				Message message = handle.obtainMessage(mSuccesscode);	
				message.obj = response;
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
	
	
	private Object QueryServer(Context context,App.WsMethod method,List<NameValuePair> params,String postCity)
	{		
		// When the loop ends without returning, the fifth attempt has always set this to null, so
		// run reports -1.
		Object array=new Object();
		HttpParams httpParameter = new BasicHttpParams();
		
		HttpParams httpParameters = new BasicHttpParams();
		
		// The sign is appended to the caller's own list. It is computed before it is added, so it
		// never covers itself.
		if(params!=null)
		{	
			//将认证KEY添加到参数中
			params.add(new BasicNameValuePair("sign",getSign(params)));
		}
		//设置连接超时
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		// Only a connect timeout of 5000 ms is set; no read timeout is set in these params.
		HttpClient client = new DefaultHttpClient(httpParameters);
		StringBuilder str = new StringBuilder();		
		String url=App.getUrl(method);
		HttpPost httpPost= new HttpPost(url);
		BufferedReader in=null;
		//最多重试5次
		for (int i = 1; i <= 5; i++) {
		   // Each of up to five attempts rebuilds the UTF-8 form entity from the same list.
		   HttpResponse httpRes;
		try {
			
			 httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));				
			 httpRes = client.execute(httpPost);
			 int res = httpRes.getStatusLine().getStatusCode();
			 if (res == HttpStatus.SC_OK) {
				 in = new BufferedReader(new 
                 InputStreamReader(httpRes.getEntity().getContent(),HTTP.UTF_8));
			   String line =  in.readLine();
				while (line != null) {
					str.append(line);
					line =  in.readLine();
				}
				in.close();
				//执行成功时，跳出循环
				return str.toString();
			}else{				   
				// Consuming the body frees the connection so the same client can execute again,
				// then the loop waits one second. For example, five non-200 replies give null
				// after about five seconds of sleep.
				EntityUtils.consume(httpRes.getEntity());
				Thread.sleep(1000);
				array=null;
		   	}
			
		} 
		catch(UnknownHostException e){
			// Only unknown-host errors are retried, after one second. On the fifth one a toast is
			// shown, the dialog dismissed and null returned.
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
				return null;
				}else{
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			  }
		}
		catch (Exception e) {
				// Any other error, including an I/O failure or an interrupted sleep, ends the
				// attempts at once with null.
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
				return null;
			}
		}
		return array;
	}

	/**
	 * 计算认证sign
	 * @return sign
	 */
	private String getSign(List<NameValuePair> params){ 
		     String appsecret="YOUR_APP_SECRET";//固定密钥	
		     String str="";
		// Collects the names to sort and keeps the last value for each name. A repeated name
		// leaves an empty string in its later slots, which sorts first and is skipped. For
		// example, b=2, a=1, a=3 gives the keys "", a, b and the string a=3&b=2. An empty list
		// skips this block, so the sign is the MD5 of the secret alone.
		if (params!=null&&params.size()>0) {			
			String[] key=new String[params.size()];
			HashMap<String, String> hashs=new HashMap<String, String>();
			//循环记录键值对
			for (int i = 0; i < params.size(); i++) {
				if (hashs.get(params.get(i).getName())==null) {
					//记录键名，重复的键置空
					key[i]=params.get(i).getName();
				}else {
					key[i]="";
				}	
				//将键值对存入HashMap				
				hashs.put(params.get(i).getName(), params.get(i).getValue());
			}
			//排序
			Arrays.sort(key);		
			// Each kept pair is added with a trailing &, which is then cut off. Only values are
			// URL-encoded. The secret is appended right after the last value with no separator,
			// and the whole string is hashed with UtilHelper.getMD5Str.
			for (int i = 0; i < key.length; i++) {
				if (key[i]!="") {
					str=str+key[i]+"="+UtilHelper.toURLEncoded(hashs.get(key[i]))+"&";
				}
			}
			//去除最后一个&
			str=str.substring(0,str.length()-1);
		}
		//拼接密钥
		str+=appsecret;
		//计算MD5
		String sign=UtilHelper.getMD5Str(str);
		// The computed sign is written to the log at warning level under the tag SIGN.
		Log.w("SIGN", sign);
		return sign;
	}

	
}

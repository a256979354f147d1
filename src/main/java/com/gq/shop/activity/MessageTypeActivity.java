/*
 * Shows a screen captioned "我的消息" with a back button. onSubmit posts the text of txtContent with
 * the stored user ID to the FeedBackAdd web method, then toasts success and closes once the reply
 * arrives. onMessage2Click opens MessageListActivity with the notification-message title.
 */
package com.gq.shop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.app.App;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.tool.GlobalInfo;
import com.gq.shop.tool.StringUtil;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MessageTypeActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView lblNum;
	private EditText txtContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_type);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		TextView lblCaption = (TextView) findViewById(R.id.lblCaption);
		lblCaption.setText("我的消息");

		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.btnBack:
			this.finish();
			break;

		}
	}

	protected void onSubmit() {
		String contentText = txtContent.getText().toString();
		// Text that StringUtil.checkNullOrSpace flags gets a prompt toast, and no request is sent.
		if (StringUtil.checkNullOrSpace(contentText)) {
			UIHelper.shoToastMessage(MessageTypeActivity.this, "请输入意见反馈内容");
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userid",
					GlobalInfo.getInstance(getApplicationContext())
							.getUserID()));
			params.add(new BasicNameValuePair("content",
					contentText));
			BaseHandler handler = new BaseHandler(this, App.WsMethod.FeedBackAdd,
					params);

			// Any reply passed to this listener counts as success; the content of extra is not
			// read.
			handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {
				@Override
				public void onPushDataEvent(List<JSONObject> extra) {
					try {
						UIHelper.shoToastMessage(MessageTypeActivity.this,
								"提交成功！");
						MessageTypeActivity.this.finish();
					} catch (Exception e) {
						UIHelper.shoToastMessage(getApplicationContext(),
								e.getMessage());
					}
				}
			});
			handler.Start();
		}
	}

	public void onMessage2Click(View v) {
		Intent intent = new Intent(getApplicationContext(),
				MessageListActivity.class);
		// This is the same "title" extra that HomeActivity's onMessageClick sends, so both open
		// the list under one caption.
		intent.putExtra("title", "通知消息");
		startActivity(intent);
	}

}

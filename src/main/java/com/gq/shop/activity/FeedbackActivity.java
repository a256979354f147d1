/*
 * Collects free-text feedback from the user and sends it to the server. initView wires the back
 * and submit buttons to onClick and attaches a text watcher that keeps a character counter beside
 * the input. onSubmit validates the text, posts it with the current user id through BaseHandler,
 * and closes the screen from the handler's callback.
 */
package com.gq.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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

/**
 * 意见反馈
 */
@SuppressLint("HandlerLeak")
public class FeedbackActivity extends Activity implements View.OnClickListener {
	private EditText txtContent;
	private TextView lblNum;

	/**
	 * Created with the activity but has no effect until initView registers it on txtContent.
	 */
	private MyTextWatcher textWatcher = new MyTextWatcher();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Must run after setContentView, since every findViewById in initView looks up views in
		// the inflated layout.
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		((TextView) findViewById(R.id.lblCaption)).setText("意见反馈");
		((ImageView) findViewById(R.id.btnBack)).setOnClickListener(this);
		((Button) findViewById(R.id.btnSubmit)).setOnClickListener(this);
		txtContent = (EditText) findViewById(R.id.txtContent);
		lblNum = (TextView) findViewById(R.id.lblNum);
		// The counter is only rewritten after the first edit; until then it shows whatever text
		// the layout gives lblNum.
		txtContent.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			onSubmit();
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 提交事件数据
	 */
	protected void onSubmit() {
		String contentText = txtContent.getText().toString();
		// Stops before any request is built, so nothing is sent for text that checkNullOrSpace
		// rejects.
		if (StringUtil.checkNullOrSpace(contentText)) {
			UIHelper.shoToastMessage(this, "请输入意见反馈内容");
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", GlobalInfo.getInstance(getApplicationContext()).getUserID()));
		params.add(new BasicNameValuePair("content", contentText));
		// The request goes out only when Start is called below, so the listener is attached first.
		BaseHandler handler = new BaseHandler(this, App.WsMethod.FeedBackAdd, params);
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {
			@Override
			public void onPushDataEvent(List<JSONObject> list) {
				// The returned list is not read: any callback here shows the success toast and
				// finishes the activity.
				try {
					UIHelper.shoToastMessage(FeedbackActivity.this, "提交成功！");
					finish();
				} catch (Exception e) {
					UIHelper.shoToastMessage(getApplicationContext(), e.getMessage());
				}
			}
		});
		handler.Start();
	}

	private class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Counts characters in the current text, e.g. 37 typed characters shows "37/200"; the
			// 200 is only part of the label text.
			int countText = txtContent.getText().length();
			lblNum.setText(countText + "/200");
		}

	}

}

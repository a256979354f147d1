/*
 * Resets a forgotten password in two steps: request an SMS code for a phone number, then submit
 * the new password with that code. getMCode sends the phone number through BaseHandler, keeps the
 * code returned in the response's data field in mCode and starts the 60-second TimeCount, which
 * disables the code button while it runs. onSubmit checks the inputs in a fixed order, including
 * that the typed code matches mCode, then posts user id, password, phone and code and finishes on
 * callback. mCode and time are shared between these paths, and onDestroy cancels the timer.
 */
package com.gq.shop.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.app.App;
import com.gq.shop.db.DbHelper;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.tool.GlobalInfo;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

	/** 手机号码 */
	private EditText txtMobile;
	/** 验证码 */
	private EditText txtMCode;
	/** 密码 */
	private EditText txtPassword;
	/** 确认密码 */
	private EditText txtPasswordConfirm;
	/**
	 * Holds the code parsed from the SendSms response; it stays null until a send succeeds, so
	 * onSubmit rejects every code before then.
	 */
	String mCode;
	private Button btnVCode;
	/**
	 * Created once in initView and started again on each successful code request.
	 */
	TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DbHelper.initDb(this);
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		View view = View.inflate(this, R.layout.activity_forgetpwd, null);
		setContentView(view);
		((TextView) findViewById(R.id.lblCaption)).setText("找回密码");
		((ImageView) findViewById(R.id.btnBack)).setOnClickListener(this);
		btnVCode = (Button) findViewById(R.id.btnVCode);
		btnVCode.setOnClickListener(this);
		txtMobile = (EditText) findViewById(R.id.txtMobile);
		txtMCode = (EditText) findViewById(R.id.txtMCode);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtPasswordConfirm = (EditText) findViewById(R.id.txtPasswordConfirm);
		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		// Total of 60000 ms with a tick every 1000 ms, so the button label counts down about one
		// second at a time.
		time = new TimeCount(60000, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			onSubmit();
			break;
		case R.id.btnVCode:
			getMCode();
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}

	}

	// 获取验证码
	private void getMCode() {
		closeInput();
		String userphone = txtMobile.getText().toString();
		// Only an empty string is rejected; any other text, including spaces, is sent as the phone
		// number.
		if (userphone.equals("")) {
			UIHelper.shoToastMessage(getApplicationContext(), getResources().getString(R.string.phone_input));
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", userphone));
		BaseHandler handler = new BaseHandler(this, App.WsMethod.SendSms, params);
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {
			@Override
			public void onPushDataEvent(List<JSONObject> list) {
				try {
					// The data field is itself a JSON string, so it is parsed a second time before
					// smscode is read. A JSONException here is only logged, leaving mCode
					// unchanged and the timer not started.
					JSONObject json = new JSONObject(list.get(0).getString("data"));
					mCode = json.getString("smscode");
					// The timer starts only after the code is parsed, so a failed parse leaves the
					// button enabled for another try.
					time.start();
					UIHelper.shoToastMessage(getApplicationContext(), "验证码已发送到您手机上，请注意查看~");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		handler.Start();
	}

	private void onSubmit() {
		closeInput();
		String userphone = txtMobile.getText().toString();
		String password = txtPassword.getText().toString();
		String password2 = txtPasswordConfirm.getText().toString();
		String vcode = txtMCode.getText().toString();
		if (userphone.equals("")) {
			UIHelper.shoToastMessage(getApplicationContext(), getResources().getString(R.string.phone_input));
			return;
		}
		if (vcode.equals("")) {
			UIHelper.shoToastMessage(getApplicationContext(), getResources().getString(R.string.validatecode_input));
			return;
		}
		// Compares against the code kept from the last send; checking mCode for null first avoids
		// calling equals on it before any code has arrived.
		if (mCode == null || !mCode.equals(vcode)) {
			UIHelper.shoToastMessage(getApplicationContext(), getResources().getString(R.string.validatecode_error));
			return;
		}
		if (password.equals("")) {
			UIHelper.shoToastMessage(getApplicationContext(), getResources().getString(R.string.password_input));
			return;
		}
		// Requires exact equality; an empty confirmation fails here because password is already
		// known to be non-empty.
		if (!password.equals(password2)) {
			UIHelper.shoToastMessage(getApplicationContext(), getResources().getString(R.string.reppassword_input));
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", GlobalInfo.getInstance(getApplicationContext()).getUserID()));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("phone", userphone));
		params.add(new BasicNameValuePair("smscode", vcode));
		BaseHandler handler = new BaseHandler(this, App.WsMethod.ForGetPassword, params);
		handler.showNoneMessage = true;
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {
			@Override
			public void onPushDataEvent(List<JSONObject> list) {
				UIHelper.shoToastMessage(ForgetPwdActivity.this, "密码重置成功！");
				finish();
			}
		});
		handler.Start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls, which would otherwise keep changing
		// btnVCode after the activity is gone.
		time.cancel();
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the original label and re-enables the button so a new code can be
			// requested.
			btnVCode.setText("获取验证码");
			btnVCode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabled on every tick so the button stays locked for the whole countdown.
			btnVCode.setEnabled(false);
			// Integer division drops the remainder, e.g. 45500 ms remaining shows "45秒".
			btnVCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}

/*
 * Lets the logged-in shop change its password. initView inflates the form and wires the back and
 * submit buttons. onSubmit checks the three fields and then posts them with the shop id to
 * UpdatePassword, whose success listener shows a toast and closes the screen.
 */
package com.gq.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.app.App;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.tool.GlobalInfo;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyPwdActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText txtOldPassword;
	private EditText txtNewPassword;
	private EditText txtConfirmPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView(){
		View view = View.inflate(this, R.layout.activity_change_password, null);
		setContentView(view);
		((TextView) findViewById(R.id.lblCaption)).setText("修改密码");
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		txtOldPassword =(EditText) findViewById(R.id.txtOldPassword);
		txtNewPassword =(EditText) findViewById(R.id.txtNewPassword);
		txtConfirmPwd =(EditText) findViewById(R.id.txtConfirmPwd);
		Button btnSubmit =(Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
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
	 * Checks run in order and only the first failure is reported: empty old password, then empty
	 * new password, then new and confirmation differing. For example, new "abc" with an empty
	 * confirmation fails the third check. Text is not trimmed, so a value of spaces counts as
	 * entered.
	 */
	private void onSubmit(){
		String oldpassword = txtOldPassword.getText().toString();
		String newpassword = txtNewPassword.getText().toString();
		String confirmPwd = txtConfirmPwd.getText().toString();
		if(oldpassword.equals("")){
			UIHelper.shoToastMessage(getApplicationContext(),"请输入旧密码！");
		}else if(newpassword.equals("")){
			UIHelper.shoToastMessage(getApplicationContext(),"请输入新密码！");
		}else if(!newpassword.equals(confirmPwd)){
			UIHelper.shoToastMessage(getApplicationContext(),"两次输入的密码不一致！");
		}else{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("oldpassword",oldpassword));
			params.add(new BasicNameValuePair("newpassword",newpassword));
			// The confirmation goes to the server along with the new password, even though the two
			// already match here.
			params.add(new BasicNameValuePair("verifynewpassword",confirmPwd));
			params.add(new BasicNameValuePair("shopid", GlobalInfo.getInstance(
					getApplicationContext()).getUserID()));
			BaseHandler handler = new BaseHandler(this, App.WsMethod.UpdatePassword,
					params);
			handler.showNoneMessage = true;
			handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {
				@Override
				public void onPushDataEvent(List<JSONObject> list) {
					// Runs only when the handler delivers data to this listener. The screen
					// finishes right after the toast.
					UIHelper.shoToastMessage(MyPwdActivity.this,"密码修改成功！");
					MyPwdActivity.this.finish();
				}
			});
			handler.Start();
		}
	}

}

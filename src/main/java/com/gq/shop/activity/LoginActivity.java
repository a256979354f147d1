/*
 * Signs a shop user in. onLogin checks that phone and password are not empty and sends both to the
 * Login web method through BaseHandler. On reply it copies each listed field of the returned
 * "data" object into the GlobalInfo singleton. It then registers the stored user ID as the JPush
 * alias, opens HomeActivity and finishes itself. The status bar is tinted before the layout is
 * set, and JPush is told of each resume and pause.
 */
package com.gq.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gq.shop.R;
import com.gq.shop.app.App;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.service.SystemBarTintManager;
import com.gq.shop.tool.GlobalInfo;
import com.gq.shop.tool.StringUtil;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录Activity
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText txtPhone;
	private EditText txtPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.no_back);
		initView();

	}

	private void initView() {
		View view = View.inflate(this, R.layout.activity_login, null);
		setContentView(view);

		txtPhone = (EditText) findViewById(R.id.txtPhone);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		TextView lblPassword = (TextView) findViewById(R.id.lblPassword);
		// The password label doubles as the link to ForgetPwdActivity, handled in onClick.
		lblPassword.setOnClickListener(this);

		Button btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 登录
		case R.id.btnLogin:
			onLogin();
			break;
		case R.id.lblPassword:

			Intent newActivity2 = new Intent(getApplicationContext(),
					ForgetPwdActivity.class);
			startActivity(newActivity2);

			break;

		}
	}

	/**
	 * 点击登录
	 */
	private void onLogin() {
		String userphone = txtPhone.getText().toString();
		String password = txtPassword.getText().toString();
		// Phone is checked first, so with both fields empty only the phone prompt is shown. Only
		// the exact empty string is rejected here, so input made of spaces passes on to the
		// request.
		if (userphone.equals("")) {
			UIHelper.shoToastMessage(getApplicationContext(), getResources()
					.getString(R.string.phone_input));
		} else if (password.equals("")) {
			UIHelper.shoToastMessage(getApplicationContext(), getResources()
					.getString(R.string.password_input));
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone",
					userphone));
			params.add(new BasicNameValuePair("password",
					password));

			BaseHandler handler = new BaseHandler(this, App.WsMethod.Login, params);
			// showNoneMessage is switched on for this request only; the other screens shown leave
			// it at its default.
			handler.showNoneMessage = true;
			handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {

				@Override
				public void onPushDataEvent(List<JSONObject> extra) {
					// 成功
					try {

						// Only the first pushed object is read; its "data" field is a JSON string
						// holding the account record.
						JSONObject jsonObj = new JSONObject(extra.get(0)
								.getString("data"));

						// Each getString throws JSONException when its key is missing, so copying
						// stops at the first absent field. Values stored before it stay in
						// GlobalInfo, but HomeActivity is not opened. The ID goes in first, and
						// HomeActivity keys its statistics request and its onRestart check off a
						// non-empty ID.
						GlobalInfo
								.getInstance(getApplicationContext())
								.setUserID(
										StringUtil.getString(jsonObj
												.getString("ID")));

						GlobalInfo.getInstance(getApplicationContext())
								.setPhone(jsonObj.getString("Phone"));

						GlobalInfo.getInstance(getApplicationContext())
								.setPassword(jsonObj.getString("Password"));
						GlobalInfo.getInstance(getApplicationContext())
								.setShopName(jsonObj.getString("ShopName"));

						GlobalInfo.getInstance(getApplicationContext())
								.setProvince(jsonObj.getString("Province"));

						GlobalInfo.getInstance(getApplicationContext())
								.setCity(jsonObj.getString("City"));
						GlobalInfo.getInstance(getApplicationContext())
								.setDistrict(jsonObj.getString("District"));
						GlobalInfo.getInstance(getApplicationContext())
								.setAddress(jsonObj.getString("Address"));
						GlobalInfo.getInstance(getApplicationContext())
								.setLinkMan(jsonObj.getString("LinkMan"));
						GlobalInfo.getInstance(getApplicationContext())
								.setLinkPhone(jsonObj.getString("LinkPhone"));

						GlobalInfo
								.getInstance(getApplicationContext())
								.setBusinessLicense(
										jsonObj.getString("BusinessLicense"));

						GlobalInfo.getInstance(getApplicationContext())
								.setTaxNum(jsonObj.getString("TaxNum"));

						GlobalInfo.getInstance(getApplicationContext())
								.setIntroduction(
										jsonObj.getString("Introduction"));

						GlobalInfo.getInstance(getApplicationContext())
								.setLongitude(jsonObj.getString("Longitude"));
						GlobalInfo.getInstance(getApplicationContext())
								.setLatitude(jsonObj.getString("Latitude"));

						GlobalInfo.getInstance(getApplicationContext())
								.setCategoryID(jsonObj.getString("CategoryID"));

						GlobalInfo.getInstance(getApplicationContext())
								.setKeyword(jsonObj.getString("Keyword"));

						GlobalInfo.getInstance(getApplicationContext())
								.setIsShareVideo(
										jsonObj.getString("IsShareVideo"));

						GlobalInfo.getInstance(getApplicationContext()).setTel(
								jsonObj.getString("Tel"));

						// ImageUrl feeds the header image and ShopName the shop label on
						// HomeActivity.
						GlobalInfo.getInstance(getApplicationContext())
								.setImageUrl(jsonObj.getString("ImageUrl"));

						GlobalInfo.getInstance(getApplicationContext())
								.setLevel(jsonObj.getString("Level"));

						GlobalInfo.getInstance(getApplicationContext())
								.setCertifiedStatus(
										jsonObj.getString("CertifiedStatus"));

						GlobalInfo.getInstance(getApplicationContext())
								.setStatus(jsonObj.getString("Status"));
						GlobalInfo.getInstance(getApplicationContext())
								.setRegDate(jsonObj.getString("RegDate"));
						GlobalInfo.getInstance(getApplicationContext())
								.setLoginDate(jsonObj.getString("LoginDate"));
						GlobalInfo.getInstance(getApplicationContext())
								.setUpdateDate(
										jsonObj.getString("UpdateDate"));

						GlobalInfo.getInstance(getApplicationContext())
								.setShoppingCartList(
										jsonObj.getString("ShoppingCartList"));

						GlobalInfo.getInstance(getApplicationContext())
								.setExpressFee(jsonObj.getString("ExpressFee"));

						GlobalInfo.getInstance(getApplicationContext())
								.setAmount(jsonObj.getString("Amount"));

						GlobalInfo.getInstance(getApplicationContext())
								.setGoods(jsonObj.getString("Goods"));

						GlobalInfo.getInstance(getApplicationContext())
								.setAmountToFreeExpressFee(
										jsonObj.getString("AmountToFreeExpressFee"));

						// Must follow setUserID, since the alias is read back from GlobalInfo;
						// this ties the device's JPush registration to the user ID.
						JPushInterface.setAliasAndTags(
								getApplicationContext(),
								GlobalInfo.getInstance(getApplicationContext())
										.getUserID(), null);

						Intent i = new Intent(getApplicationContext(),
								HomeActivity.class);
						startActivity(i);
						// Finishing removes the login screen from the back stack, so back on
						// HomeActivity does not return to it.
						LoginActivity.this.finish();
					} catch (JSONException e) {
						// Shows the parser's message, for example when a key is absent.
						UIHelper.shoToastMessage(LoginActivity.this,
								e.getMessage());
					}
				}
			});
			handler.Start();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The JPush resume and pause calls are kept paired with the activity's own lifecycle, each
		// after the super call.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

}

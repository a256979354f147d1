/*
 * Settings screen that shows the app version and routes clicks to other screens: password change,
 * feedback, personal info, the about page and a version check. A logout button is shown only when
 * GlobalInfo holds a non-empty user ID. Confirming logout clears GlobalInfo and closes the screen.
 * Personal info asks App.checkLogin first and opens nothing when it returns false.
 */
package com.gq.shop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.app.App;
import com.gq.shop.service.ApkUpdateService;
import com.gq.shop.tool.GlobalInfo;
import com.gq.shop.tool.UIHelper;
import com.gq.shop.view.InfoDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private TextView lblVer, lblPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_setting, null);
		setContentView(view);
		initView();
	}

	private void initView() {
		((TextView) this.findViewById(R.id.lblCaption)).setText("设置");
		((ImageView) this.findViewById(R.id.btnBack))
				.setOnClickListener(this);
		lblVer = (TextView) this.findViewById(R.id.lblVer);
		// The version string gets a "v" prefix; a version of "2.1" shows as "v2.1".
		lblVer.setText("v" + UIHelper.getApkVer(getApplicationContext()));

		// An empty user ID means nobody is logged in. The two checks together give a visible,
		// clickable exit button when logged in and a hidden one otherwise.
		if (!GlobalInfo.getInstance(getApplicationContext()).getUserID()
				.equals("")) {
			((TextView) this.findViewById(R.id.btnExit)).setVisibility(View.VISIBLE);
			((TextView) this.findViewById(R.id.btnExit)).setOnClickListener(this);
		}
		
		if (GlobalInfo.getInstance(getApplicationContext()).getUserID()
				.equals("")) {
			((Button) this.findViewById(R.id.btnExit)).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.btnExit:
			onExit();
			break;
		}
	}

	@Override
	protected void onRestart() {
		// Re-checked on return because a login may have happened on another screen. This path can
		// only show the button; after a logout the screen has already finished.
		if (!GlobalInfo.getInstance(getApplicationContext()).getUserID()
				.equals("")) {
			((TextView) this.findViewById(R.id.btnExit)).setVisibility(View.VISIBLE);
			((TextView) this.findViewById(R.id.btnExit)).setOnClickListener(this);
		}
		super.onRestart();
	}

	/**
	 * Opens the about page in WebViewActivity, passing the page address and the caption as extras.
	 */
	public void onAboutClick(View v) {
		Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
		intent.putExtra("url", "http://api.shop.example/App/User/About");
		intent.putExtra("title", "关于我们");
		startActivity(intent);
	}

	// 退出
	private void onExit() {
		InfoDialog dialog = new InfoDialog(this, "提示",
				getResources().getString(R.string.logout_info));
		dialog.setCancelButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				GlobalInfo.getInstance(getApplicationContext()).clear();
				SettingActivity.this.finish();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// 密码修改
	public void onPasswordClick(View v) {
		Intent intent = new Intent(this, MyPwdActivity.class);
		this.startActivity(intent);
	}

	public void onFeedBackClick(View v) {
		Intent intent = new Intent(this, FeedbackActivity.class);
		this.startActivity(intent);
	}

	public void onMyInfoClick(View v) {
		// checkLogin decides whether to continue; on false this method returns without starting
		// anything.
		if (!App.checkLogin(this))
			return;

		Intent intent = new Intent(this, MyInfoActivity.class);
		this.startActivity(intent);
	}

	public void onAreaInfoClick(View v) {
		if (!App.checkLogin(this))
			return;

		Intent intent = new Intent(this, MyInfoActivity.class);
		this.startActivity(intent);
	}

	// 版本更新
	@SuppressLint("NewApi")
	public void onVerClick(View v) {
		// The result comes through the listener. Only have == false, meaning no newer version, is
		// handled here, with an "up to date" style message; a true result shows nothing from this
		// method.
		ApkUpdateService mUpdateManager = new ApkUpdateService(this);
		mUpdateManager.checkUpdateInfo();
		mUpdateManager
				.setOnVerCheckCompleteListener(new ApkUpdateService.OnVerCheckCompleteListener() {
					@Override
					public void onVerCheckCompleteEvent(boolean have) {
						if (!have) {
							final AlertDialog downloadDialog = new AlertDialog.Builder(
									SettingActivity.this, R.style.dialogStyle)
									.create();
							downloadDialog.setCanceledOnTouchOutside(false);
							downloadDialog.show();
							Window win = downloadDialog.getWindow();
							win.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
									WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
							// The dialog is shown before its window gets the custom layout, so
							// lblTitle1, lblContent and confirm_btn are looked up in that window.
							win.setContentView(R.layout.layout_intenal_message);

							TextView lblTitle = (TextView) win
									.findViewById(R.id.lblTitle1);
							lblTitle.setText("更新提示");

							TextView lblContent = (TextView) win
									.findViewById(R.id.lblContent);
							lblContent
									.setText(getResources()
											.getString(
													R.string.update_check_info));

							Button btnConfirm = (Button) win
									.findViewById(R.id.confirm_btn);
							btnConfirm.setText("确定");
							btnConfirm.setTextColor(0xFF1E90FF);
							btnConfirm
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The confirm button only closes the message; nothing
											// else follows.
											downloadDialog.dismiss();
										}
									});
						}
					}
				});
	}
}

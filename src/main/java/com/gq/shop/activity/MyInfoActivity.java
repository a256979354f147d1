/*
 * Shows the logged-in shop's profile and lets the user edit it one field at a time. onCreate shows
 * a loading state, binds the views and calls loadData, whose GetInfoByID response fills the labels
 * and the head image. Each text field's click handler opens CommonInputActivity with the label's
 * current text and its own request code, 1001 to 1005. onActivityResult maps that code back to its
 * label and server parameter name and sends the value through onEditInfo. Request codes 1 to 3
 * handle an image whose URI is held in mPhotoPopup.ImageUri, and updateHeadPic uploads it; other
 * handlers check for an app update or log out.
 */
package com.gq.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gq.shop.R;
import com.gq.shop.app.App;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.service.ApkUpdateService;
import com.gq.shop.tool.GlobalInfo;
import com.gq.shop.tool.PhotoPopupWindow;
import com.gq.shop.tool.StringUtil;
import com.gq.shop.tool.UIHelper;
import com.gq.shop.tool.UtilHelper;
import com.gq.shop.view.InfoDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView imgHead;
	private TextView lblShopName;
	private TextView lblShopAddress;
	private TextView lblLinkMan;
	private TextView lblLinkTel;
	private TextView lblShopContent;
	
	@SuppressWarnings("unused")
	private String mIdcardPic = "";
	@SuppressWarnings("unused")
	private String mRealName = "";
	@SuppressWarnings("unused")
	private String mIdcard = "";
	
	@SuppressWarnings("unused")
	private String mTel = "";
	
	@SuppressWarnings("unused")
	private String mCompany = "";
	
	private String verifiedStatus = "";
	private TextView lblVer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		startLoading();
		initView();
		loadData(true);
	}

	private void initView() {
		((TextView) findViewById(R.id.lblCaption)).setText("店铺资料");
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		imgHead = (ImageView) findViewById(R.id.imgHead);
		lblShopName =(TextView) findViewById(R.id.lblShopName);
		lblShopAddress =(TextView) findViewById(R.id.lblShopAddress);
		lblShopContent =(TextView) findViewById(R.id.lblShopContent);
		lblLinkMan = (TextView) findViewById(R.id.lblLinkMan);
		lblLinkTel = (TextView) findViewById(R.id.lblLinkTel);
	}

	/**
	 * Posts the shop id from GlobalInfo to GetInfoByID. The listener gets the response list and
	 * reads the first element's "data" string. Any JSONException from a missing key is shown as a
	 * toast with the exception message.
	 */
	private void loadData(boolean isUpdate) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("shopid", GlobalInfo.getInstance(
				getApplicationContext()).getUserID()));
		BaseHandler handler = new BaseHandler(this, App.WsMethod.GetInfoByID,
				params);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {
			@Override
			public void onPushDataEvent(List<JSONObject> list) {
				((LinearLayout) findViewById(R.id.layLoading))
						.setVisibility(View.GONE);
				JSONObject obj = null;
				try {
					// The shop record arrives as a JSON string nested inside the first element's
					// "data" field, hence the second parse. A missing key among those read below
					// throws, and the labels after it and stopLoading are then skipped.
					obj = new JSONObject(list.get(0).getString("data"));
					lblShopName.setText(StringUtil.getString(obj
							.getString("ShopName")));
					lblShopAddress.setText(StringUtil.getString(obj
							.getString("Address")));
					lblShopContent.setText(StringUtil.getString(obj
							.getString("Introduction")));
					lblLinkMan.setText(StringUtil.getString(obj.getString("LinkMan")));
					lblLinkTel.setText(StringUtil.getString(obj.getString("LinkPhone")));
					String imgUrl = StringUtil.getString(obj.getString("ImageUrl"));
					// An empty URL leaves imgHead with whatever image the layout gives it.
					if(!imgUrl.equals("")){
						DisplayImageOptions options = new DisplayImageOptions.Builder()
				        .cacheInMemory(true)
				        .cacheOnDisk(true)
				        .considerExifParams(true)
				        .displayer(new SimpleBitmapDisplayer())
				        .build();
						ImageLoader.getInstance().displayImage(imgUrl, imgHead);
					}
					stopLoading();
				} catch (JSONException e) {
					UIHelper.shoToastMessage(MyInfoActivity.this,
							e.getMessage());
				}
			}
		});
		handler.Start();
	}

	@Override
	public void onClick(View v) {
		// Back only closes this screen, while btnExit goes through the logout confirmation in
		// onExit.
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnExit:
			this.onExit();
			break;
		default:
			break;
		}
	}

	/**
	 * The popup is kept in a field because onActivityResult later reads its ImageUri for request
	 * codes 1 to 3.
	 */
	public void onHeadClick(View v) {
		mPhotoPopup = new PhotoPopupWindow(this, v);
	}

	/**
	 * Request code 1001 tells onActivityResult to write the edited text back to lblShopName and
	 * send it as "shopname".
	 */
	public void onShopNameClick(View v) {
		Intent intent = new Intent(this,CommonInputActivity.class);
		intent.putExtra("title", "店铺名称");
		intent.putExtra("content", lblShopName.getText().toString());
		startActivityForResult(intent, 1001);
	}
	/**
	 * Same pattern as onShopNameClick. The codes map as follows: 1002 is the introduction, 1003
	 * the address, 1004 linkman and 1005 linkphone; each is handled by its own case in
	 * onActivityResult.
	 */
	public void onShopDesClick(View v) {
		Intent intent = new Intent(this,CommonInputActivity.class);
		intent.putExtra("title", "店铺介绍");
		intent.putExtra("content", lblShopContent.getText().toString());
		startActivityForResult(intent, 1002);
	}
	public void onAddressClick(View v) {
		Intent intent = new Intent(this,CommonInputActivity.class);
		intent.putExtra("title", "店铺地址");
		intent.putExtra("content", lblShopAddress.getText().toString());
		startActivityForResult(intent, 1003);
	}
	public void onLinkManClick(View v) {
		Intent intent = new Intent(this,CommonInputActivity.class);
		intent.putExtra("title", "联系人");
		intent.putExtra("content", lblLinkMan.getText().toString());
		startActivityForResult(intent, 1004);
	}
	public void onLinkTelClick(View v) {
		Intent intent = new Intent(this,CommonInputActivity.class);
		intent.putExtra("title", "联系电话");
		intent.putExtra("content", lblLinkTel.getText().toString());
		startActivityForResult(intent, 1005);
	}	
	
	@SuppressLint("NewApi")
	public void onVerClick(View v) {
		ApkUpdateService mUpdateManager = new ApkUpdateService(MyInfoActivity.this);
		mUpdateManager.checkUpdateInfo();
		mUpdateManager.setOnVerCheckCompleteListener(new ApkUpdateService.OnVerCheckCompleteListener() {
			
			@Override
			public void onVerCheckCompleteEvent(boolean have) {
				// Acts only when the check reports no new version, showing a message dialog with
				// the update_check_info text. When have is true, nothing is done in this listener.
				if(!have){
					final AlertDialog downloadDialog = new AlertDialog.Builder(MyInfoActivity.this,
							R.style.dialogStyle).create();
					
					downloadDialog.setCanceledOnTouchOutside(false);
					// The dialog is shown before its window content is replaced. The custom
					// layout's views, such as lblTitle1 and confirm_btn, are then looked up on
					// that window.
					downloadDialog.show();
					Window win = downloadDialog.getWindow();
					win.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
									WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					win.setContentView(R.layout.layout_intenal_message);
					// 设置提示信息
					((TextView) win.findViewById(R.id.lblTitle1))
							.setText("更新提示");
					((TextView) win.findViewById(R.id.lblContent)).setText(getResources().getString(R.string.update_check_info));
					
					Button btnConfirm = (Button)win.findViewById(R.id.confirm_btn);
					btnConfirm.setText("确定");
					// Opaque ARGB colour, alpha FF, for the confirm button text.
					btnConfirm.setTextColor( 0xFF1E90FF );
					btnConfirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The only button on this dialog just dismisses it.
							downloadDialog.dismiss();
						}
					});
				}
			}
		});
	}
	
	public void onHelpClick(View v) {
		
	}
	
	private PhotoPopupWindow mPhotoPopup;
	public void onCoverClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1 to 3 belong to the head image flow and 1001 to 1005 to the text fields. Any
		// other code falls to default and is ignored.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				updateHeadPic(data);
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				String path = UtilHelper.getPath(this, mPhotoPopup.ImageUri);
				// Sends the image at ImageUri to cropping with request code 3, so the cropped
				// result comes back in case 3 below.
				UtilHelper.cropImageUri(this, mPhotoPopup.ImageUri, 800,
						3);
			} else {
				//删除原文件
				if (mPhotoPopup.ImageUri != null) {
					// On a non-OK result, the file behind ImageUri is deleted and the URI cleared,
					// so a later result cannot pick up this image.
					String path = UtilHelper
							.getPath(this, mPhotoPopup.ImageUri);
					File file = new File(path);
					if (file.exists()) {
						file.delete();
					}
					mPhotoPopup.ImageUri = null;
				}
			}
			break;
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				updateHeadPic(data);
			}
			//删除原文件
			if (mPhotoPopup.ImageUri != null) {
				// This runs for any result code, after updateHeadPic has already decoded the
				// image. The file is therefore removed only once it has been read.
				String path = UtilHelper
						.getPath(this, mPhotoPopup.ImageUri);
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				mPhotoPopup.ImageUri = null;
			}
			break;
		case 1001:
			if(resultCode == Activity.RESULT_OK){
				// The label is updated before the server call, so the screen shows the new value
				// whatever UpdateInfo returns. The same order holds for cases 1002 to 1005.
				lblShopName.setText(data.getStringExtra("data"));
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("shopname",data.getStringExtra("data")));
				onEditInfo(params);
			}
			break;
		case 1002:
			if(resultCode == Activity.RESULT_OK){
				lblShopContent.setText(data.getStringExtra("data"));
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("introduction",data.getStringExtra("data")));
				onEditInfo(params);
			}
			break;
		case 1003:
			if(resultCode == Activity.RESULT_OK){
				lblShopAddress.setText(data.getStringExtra("data"));
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("address",data.getStringExtra("data")));
				onEditInfo(params);
			}
			break;
		case 1004:
			if(resultCode == Activity.RESULT_OK){
				lblLinkMan.setText(data.getStringExtra("data"));
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("linkman",data.getStringExtra("data")));
				onEditInfo(params);
			}
			break;
		case 1005:
			if(resultCode == Activity.RESULT_OK){
				lblLinkTel.setText(data.getStringExtra("data"));
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("linkphone",data.getStringExtra("data")));
				onEditInfo(params);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Appends shopid to the caller's one-field list and posts it to UpdateInfo. For example, a
	 * "shopname" edit sends shopname plus shopid. The listener body is empty because
	 * onActivityResult has already set the label.
	 */
	private void onEditInfo(final List<NameValuePair> params){
		params.add(new BasicNameValuePair("shopid", GlobalInfo.getInstance(
				getApplicationContext()).getUserID()));
		BaseHandler handler = new BaseHandler(this, App.WsMethod.UpdateInfo,
				params);
		handler.showNoneMessage = true;
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {
			@Override
			public void onPushDataEvent(List<JSONObject> list) {
				
			}
		});
		handler.Start();
	}
	
	/**
	 * 修改头像
	 * @param data
	 */
	private void updateHeadPic(Intent data) {
		// Decodes the image at mPhotoPopup.ImageUri, shows it in imgHead and uploads it
		// base64-encoded with the shop id to UpdateHeadPic. On success, the returned ImageUrl is
		// stored in GlobalInfo; nothing at all happens when the URI is null.
		if (mPhotoPopup.ImageUri != null) {
			Bitmap bitmap = null;
			// try-with-resources closes the stream. On IOException the trace is printed and bitmap
			// stays null.
			try (InputStream in = getContentResolver()
					.openInputStream(mPhotoPopup.ImageUri)) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			imgHead.setImageBitmap(bitmap);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("shopid", GlobalInfo.getInstance(
					getApplicationContext()).getUserID()));
			params.add(new BasicNameValuePair("imageurl", UtilHelper
					.getImageBase64(bitmap)));
			BaseHandler handler = new BaseHandler(this, App.WsMethod.UpdateHeadPic,
					params);
			handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {
				@Override
				public void onPushDataEvent(List<JSONObject> list) {
					JSONObject obj = null;
					try {
						// Same nested "data" JSON string as in loadData. Here only ImageUrl is
						// read from it.
						obj = new JSONObject(list.get(0).getString("data"));
						GlobalInfo.getInstance(getApplicationContext())
								.setImageUrl(obj.getString("ImageUrl"));
					} catch (JSONException e) {
						UIHelper.shoToastMessage(MyInfoActivity.this,
								e.getMessage());
					}
				}
			});
			handler.Start();
		}
	}

	/**
	 * Asks for confirmation before logging out. Cancel only dismisses the dialog, while confirm
	 * runs the steps below.
	 */
	private void onExit() {
		InfoDialog dialog = new InfoDialog(this, "提示", getResources().getString(R.string.logout_info));
		dialog.setCancelButtonClickListener(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 停止推送
				JPushInterface.stopPush(MyInfoActivity.this
						.getApplicationContext());
				// After JPush is stopped, the stored GlobalInfo data is cleared and this activity
				// is finished.
				GlobalInfo.getInstance(MyInfoActivity.this
						.getApplicationContext()).clear();
				MyInfoActivity.this.finish();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
}

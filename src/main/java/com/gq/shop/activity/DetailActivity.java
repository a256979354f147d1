/*
 * Shows a single item's date, title, optional text and optional picture. It fetches the item by
 * the "id" extra through a generic BaseHandler and fills the views in the push callback. This
 * class extends Activity directly, so it has no status bar tint or loading helpers.
 */
package com.gq.shop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.app.App;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.tool.AsyncTaskGetBitmap;
import com.gq.shop.tool.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends Activity implements View.OnClickListener {
	private EditText txtOldPassword;
	private EditText txtNewPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		loadData();
	}

	private void initView() {
		View view = View.inflate(this, R.layout.activity_detail, null);
		setContentView(view);

		TextView lblCaption = (TextView) findViewById(R.id.lblCaption);
		lblCaption.setText("详细");
		TextView btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
	}

	private void loadData() {
		Bundle bundle = this.getIntent().getExtras();
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// The extras must include "id"; it is sent as the request's only parameter.
		paramsList.add(new BasicNameValuePair("id", bundle.getString("id")));
		BaseHandler handler = new BaseHandler(DetailActivity.this,
				App.WsMethod.Area, paramsList);
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {
			@Override
			public void onPushDataEvent(List<JSONObject> list) {
				JSONObject json;
				try {
					// The first pushed object carries its payload as a JSON string under "data",
					// which is parsed a second time here.
					json = new JSONObject(list.get(0).getString("data"));
					TextView txtDate = (TextView) findViewById(R.id.lblDate);
					// getString throws JSONException if a key is missing, which jumps to the toast
					// below and skips any views not yet filled.
					txtDate.setText(json.getString("addDate"));
					TextView txtTitle = (TextView) findViewById(R.id.lblTitle);
					txtTitle.setText(json.getString("title"));

					// The content section becomes visible only when "contents" is non-empty;
					// otherwise it keeps its layout visibility.
					if (!json.getString("contents").equals("")) {
						TextView txtContent = (TextView) findViewById(R.id.lblContent);
						txtContent.setText(json.getString("contents"));
						LinearLayout layContent = (LinearLayout) findViewById(R.id.layContent);
						layContent.setVisibility(View.VISIBLE);
					}

					if (!json.getString("picurl").equals("")) {
						ImageView imgView = (ImageView) findViewById(R.id.imageView);
						// Shows the icon_head placeholder until the async download replaces it.
						imgView.setImageResource(R.drawable.icon_head);
						String url = json.getString("picurl");
						if (!TextUtils.isEmpty(url)) {
							// 把图片设置标签
							imgView.setTag(url);
							// 根据标签路径,设置图片
							AsyncTaskGetBitmap myAsyncTaskGetBitmap = new AsyncTaskGetBitmap(
									null);
							myAsyncTaskGetBitmap.targetUrl = url;
							myAsyncTaskGetBitmap.imageView = imgView;
							// The URL comes from targetUrl, so the argument passed to execute is
							// an empty placeholder.
							myAsyncTaskGetBitmap.execute("");
						}
						LinearLayout layImage = (LinearLayout) findViewById(R.id.layImage);
						layImage.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					// Any parse failure is shown to the user as a toast containing the exception
					// message.
					UIHelper.shoToastMessage(getApplicationContext(),
							e.getMessage());
				}
			}
		});
		handler.Start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

}

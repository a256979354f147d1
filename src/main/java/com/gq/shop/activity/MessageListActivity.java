/*
 * Shows a paged list of messages for the logged-in shop, fetched through MessageHandler with the
 * shop ID, a fixed type and a page number. Pulling down resets to page 1 and replaces the list;
 * pulling up asks for the next page and appends it. Tapping a message whose data is JSON with Type
 * "ORDER" opens OrderInfoActivity for its ID. The caption comes from the "title" extra.
 */
package com.gq.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.adapter.MessageAdapter;
import com.gq.shop.app.App;
import com.gq.shop.entity.MessageEntity;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.handler.MessageHandler;
import com.gq.shop.tool.GlobalInfo;
import com.gq.shop.tool.StringUtil;
import com.gq.shop.tool.UIHelper;
import com.gq.shop.view.pulltorefresh.PullToRefreshBase;
import com.gq.shop.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息
 */
public class MessageListActivity extends BaseActivity implements
		View.OnClickListener {
	private View view;
	private PullToRefreshListView listView;
	private MessageAdapter adapter;
	/**
	 * Page number sent as "page", starting at 1. Pull-down resets it, pull-up raises it, and it is
	 * lowered again when that page comes back empty.
	 */
	private int page = 1;
	private String mMaxID = "0";
	private String mCategoryID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.activity_message_list, null);
		setContentView(view);
		// The loading indicator started here is stopped by the reply in loadData's listener.
		// initView has to run before loadData because that listener uses listView and adapter.
		startLoading();
		initView();
		loadData(App.ACTION_UP);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		TextView lblCaption = (TextView) findViewById(R.id.lblCaption);
		lblCaption.setText(getIntent().getStringExtra("title"));

		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		listView = (PullToRefreshListView) view.findViewById(R.id.lstData);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MessageAdapter(this, null, "OrderListActivity");
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// With Mode.BOTH either end can refresh. The header is shown for a pull-down and
				// the footer for a pull-up.
				if (refreshView.isHeaderShown()) {
					page = 1;
					loadData(App.ACTION_UP);
				} else {
					page++;
					loadData(App.ACTION_DOWN);
				}

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (App.checkLogin(MessageListActivity.this)) {
					// 列表带有下拉头，位置需减一
					MessageEntity entity = adapter.getList().get(position - 1);
					// Messages with empty data do nothing when tapped. Data that fails to parse or
					// lacks Type or ID toasts the parser message, and types other than ORDER do
					// nothing.
					if (!entity.getData().equals("")) {
						try {
							JSONObject jsonObj = new JSONObject(StringUtil
									.getString(entity.getData()));
							if (jsonObj.getString("Type").equals("ORDER")) {
								Intent intent = new Intent(
										MessageListActivity.this,
										OrderInfoActivity.class);
								intent.putExtra("orderid",
										jsonObj.getString("ID"));
								startActivity(intent);
							}
						} catch (JSONException e) {
							UIHelper.shoToastMessage(getApplicationContext(),
									e.getMessage());
						}
					}

				}
			}
		});
		mCategoryID = getIntent().getStringExtra("categoryID");
	}

	/**
	 * 刷新数据
	 */
	public void reLoadData() {
		loadData(App.ACTION_UP);
	}

	/**
	 * 加载数据
	 */
	public void loadData(final String action) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("shopid",
				GlobalInfo.getInstance(getApplicationContext()).getUserID()));

		params.add(new BasicNameValuePair("type", "2"));
		params.add(new BasicNameValuePair("page", Integer
				.toString(page)));
		MessageHandler handler = new MessageHandler(this, params);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<MessageEntity>() {
			@Override
			public void onPushDataEvent(List<MessageEntity> extra) {
				stopLoading();
				listView.onRefreshComplete();
				// ACTION_UP clears the adapter before adding. Any other action appends, and an empty
				// page is not counted.
				if (action == App.ACTION_UP) {
					adapter.Clear();
				} else if (extra.size() == 0) {
					// Example: with page 3 loaded, a pull-up asks for page 4. If it is empty, page
					// drops back to 3, so the next pull-up asks for 4 again.
					page--;
				}
				adapter.addList(extra);
				adapter.notifyDataSetChanged();
			}
		});
		handler.Start();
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001) {
			// A result for request code 1001 reloads the list. reLoadData keeps the current page
			// value, clears the list and adds the reply.
			reLoadData();
		}
	}

}

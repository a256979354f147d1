/*
 * Shows a list of residential areas loaded through AreaHandler and, on a tap, opens
 * BuildingSelectActivity for that area. When that screen returns RESULT_OK, this activity passes
 * back the area id and name it saved, together with the building and room extras it received, and
 * then closes. The data flows along a chain: area, then building, then room, with each screen
 * passing its own choice onward.
 */
package com.gq.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.adapter.AreaAdapter;
import com.gq.shop.entity.AreaEntity;
import com.gq.shop.handler.AreaHandler;
import com.gq.shop.handler.BaseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AreaSelectActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout loading;
	private ListView listView;
	private AreaAdapter adapter;

	/**
	 * Set in the item click handler and read again in onActivityResult, so they must still hold
	 * the tapped area when the result arrives.
	 */
	private String areaId = "";
	private String areaName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_listview);

		initView();
		loadData();
	}

	private void initView() {
		TextView lblCaption = (TextView) findViewById(R.id.lblCaption);
		lblCaption.setText("小区");
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		loading = (LinearLayout) findViewById(R.id.layLoading);
		listView = (ListView) findViewById(R.id.lstData);
		// The adapter starts with no list; rows appear only after the handler pushes data into it.
		adapter = new AreaAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(),
						BuildingSelectActivity.class);
				// The position indexes the adapter's current list, which is the same list the
				// ListView shows.
				areaId = adapter.getList().get(position).getID();
				areaName = adapter.getList().get(position).getZoneName();
				intent.putExtra("areaId", areaId);
				intent.putExtra("areaName", areaName);
				// Request code 1001 is the only code onActivityResult handles; any other result is
				// ignored.
				startActivityForResult(intent, 1001);
			}
		});
	}

	private void loadData() {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		AreaHandler handler = new AreaHandler(this, paramsList);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<AreaEntity>() {
			@Override
			public void onPushDataEvent(List<AreaEntity> list) {
				// Hides the loading panel and shows the list only once data has arrived.
				loading.setVisibility(View.GONE);
				adapter.addList(list);
				adapter.notifyDataSetChanged();
				listView.setVisibility(View.VISIBLE);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1001:
			// A cancelled or failed child result leaves this screen open with no result set.
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent();
				intent.putExtra("areaId", areaId);
				intent.putExtra("areaName", areaName);
				intent.putExtra("buildingId", data.getStringExtra("buildingId"));
				intent.putExtra("buildingName", data.getStringExtra("buildingName"));
				intent.putExtra("roomId", data.getStringExtra("roomId"));
				intent.putExtra("roomName", data.getStringExtra("roomName"));
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}

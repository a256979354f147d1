/*
 * Lists the buildings of the area passed in through the intent and, on a tap, opens
 * RoomSelectActivity for that building. When the room screen returns RESULT_OK, this activity
 * returns the area and building values it holds, plus the room id and name from the child, and
 * then finishes.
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
import com.gq.shop.adapter.BuildingAdapter;
import com.gq.shop.entity.BuildingEntity;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.handler.BuildingHandler;
import com.gq.shop.tool.GlobalInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BuildingSelectActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout loading;
	private ListView listView;
	private BuildingAdapter adapter;

	/**
	 * These hold the area received from AreaSelectActivity and the building picked here; all are
	 * forwarded both to the child and back to the caller.
	 */
	private String areaId;
	private String areaName;
	private String buildingId;
	private String buildingName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_listview);

		initView();
		loadData();
	}

	private void initView() {
		Intent intent = getIntent();
		// Read before loadData runs, because loadData sends areaId as the query parameter.
		areaId = intent.getStringExtra("areaId");
		areaName = intent.getStringExtra("areaName");

		TextView lblCaption = (TextView) findViewById(R.id.lblCaption);
		lblCaption.setText("楼号");
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		loading = (LinearLayout) findViewById(R.id.layLoading);
		listView = (ListView) findViewById(R.id.lstData);
		adapter = new BuildingAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(),
						RoomSelectActivity.class);
				// Stored in fields so that onActivityResult can return the same building after
				// RoomSelectActivity closes.
				buildingId = adapter.getList().get(position).getID();
				buildingName = adapter.getList().get(position).getBuildingNum();
				intent.putExtra("areaId", areaId);
				intent.putExtra("areaName", areaName);
				intent.putExtra("buildingId", buildingId);
				intent.putExtra("buildingName", buildingName);
				// Request code 1002 matches the case checked in onActivityResult.
				startActivityForResult(intent, 1002);
			}
		});
	}

	private void loadData() {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		GlobalInfo.initializeInstance(getApplicationContext());
		// The server request is filtered by the area chosen on the previous screen.
		paramsList.add(new BasicNameValuePair("areaid", areaId));
		BuildingHandler handler = new BuildingHandler(this, paramsList);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<BuildingEntity>() {
			@Override
			public void onPushDataEvent(List<BuildingEntity> list) {
				// Hides the loading panel and shows the list once data has arrived.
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
		case 1002:
			// If the room screen is cancelled, this screen stays open and sends nothing back.
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent();
				intent.putExtra("areaId", areaId);
				intent.putExtra("areaName", areaName);
				intent.putExtra("buildingId", buildingId);
				intent.putExtra("buildingName", buildingName);
				// The room values come from the child's result intent, while the area and building
				// values come from this activity's own fields.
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

/*
 * Lets the user pick a room inside the building passed as extra "buildingId" and returns the pick
 * to the caller through setResult. initView reads the id and wires the caption, back button and an
 * adapter that starts empty. loadData then sends the id as the "buildingid" parameter through
 * RoomHandler, whose listener hides the loading panel and fills the list. A tap finishes with
 * RESULT_OK carrying the room's id and number. Back finishes without setting a result, so the
 * caller sees the default cancelled result.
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
import com.gq.shop.adapter.RoomAdapter;
import com.gq.shop.entity.RoomEntity;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.handler.RoomHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Last step of the chain. It receives buildingId, lists that building's rooms, and returns the
 * tapped room as roomId and roomName.
 */
public class RoomSelectActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout loading;
	private ListView listView;
	private RoomAdapter adapter;

	private String buildingId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_listview);

		initView();
		loadData();
	}

	private void initView() {
		// This must be read before loadData runs, because loadData puts it into the request.
		buildingId = getIntent().getStringExtra("buildingId");

		TextView lblCaption = (TextView) findViewById(R.id.lblCaption);
		lblCaption.setText("房号");
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		loading = (LinearLayout) findViewById(R.id.layLoading);
		listView = (ListView) findViewById(R.id.lstData);
		// The adapter starts with no rows; they arrive only through the listener in loadData.
		adapter = new RoomAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the adapter's own list, which holds rows in the order the
				// listener appended them.
				RoomEntity room = adapter.getList().get(position);
				Intent intent = new Intent();
				intent.putExtra("roomId", room.getID());
				// The caller receives the room number under the key "roomName", so that key
				// carries the room number text rather than a separate name.
				intent.putExtra("roomName", room.getRoomNum());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void loadData() {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("buildingid", buildingId));
		RoomHandler handler = new RoomHandler(this, paramsList);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<RoomEntity>() {
			@Override
			public void onPushDataEvent(List<RoomEntity> list) {
				loading.setVisibility(View.GONE);
				// notifyDataSetChanged must follow addList, or the ListView keeps drawing the old
				// row count.
				adapter.addList(list);
				adapter.notifyDataSetChanged();
				listView.setVisibility(View.VISIBLE);
			}
		});
		// Start runs only after the listener is attached, so no response can arrive with nothing
		// to receive it.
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

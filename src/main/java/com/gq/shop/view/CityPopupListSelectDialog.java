/*
 * Popup picker that walks a three-level region list: provinces, then the cities of the chosen
 * province, then that city's areas. The View constructor shows the popup at once and loads the top
 * level with id "20". Each tap stores the picked id in ProvinceID, CityID or AreaID and loads that
 * id's children through loadCity, whose callback refills citys and raises mFlag. The back button
 * lowers mFlag and reloads the parent list. setItemClickListener must be called before the user
 * picks the "不限" entry or an area.
 */
package com.gq.shop.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.adapter.ItemAdapter;
import com.gq.shop.entity.CategoryEntity;
import com.gq.shop.entity.ItemEntity;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.handler.CategoryHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CityPopupListSelectDialog extends PopupWindow implements
		View.OnClickListener {
	private AdapterView.OnItemClickListener itemClickListener;
	private Button confirmBtn, cancelBtn;
	Context context;
	private LineGridView cityView;
	private ItemAdapter cityAdapter;
	private List<ItemEntity> citys;
	public String ProvinceID = "", CityID = "", AreaID = "";
	int layoutRes;
	/**
	 * The level of the list shown, set one above the level a `loadCity` call starts from when its
	 * data arrives. 1 is the province list, 2 the city list, 3 the area list, and 4 is reached after
	 * an area is picked.
	 */
	private int mFlag = 0;

	/**
	 * Only stores the context and layout resource. Nothing is inflated or shown.
	 */
	public CityPopupListSelectDialog(Context context, int resLayout) {
		super(context);
		this.context = context;
		layoutRes = resLayout;
	}

	/**
	 * context must be an Activity, because both the adapter and loadCity cast it.
	 */
	public CityPopupListSelectDialog(final Context context, View parent) {
		super(context);
		this.context = context;
		View view = View.inflate(context, R.layout.layout_city, null);
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.popupWindow);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.popupwindow_image_camera));

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();

		final TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
		final TextView btnBack = (TextView) view.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mFlag is set one below the target level before loadCity runs, since loadCity
				// takes mFlag + 1 as the level of the incoming data. For example, from the area
				// list (3) it sets 1 and reloads ProvinceID's cities, which arrive as level 2. At
				// level 0 or 1 the button closes the popup.
				if (mFlag == 2) {
					mFlag = 0;
					lblTitle.setText("请选择省份");
					btnBack.setText("取消");
					loadCity("20");
				} else if (mFlag == 3) {
					mFlag = 1;
					lblTitle.setText("请选择城市");
					loadCity(ProvinceID);
				} else if (mFlag == 4) {
					mFlag = 2;
					lblTitle.setText("请选择区域");
					loadCity(CityID);
				} else
					dismiss();
			}
		});

		citys = new ArrayList<ItemEntity>();
		// 生成动态数组，加入数据
		cityView = (LineGridView) view.findViewById(R.id.gridData);
		cityAdapter = new ItemAdapter((Activity) context, citys);
		cityView.setAdapter(cityAdapter);
		cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				// Every list starts with an entry whose id is empty. Picking it clears all three
				// ids, reports the click and stops.
				if (citys.get(position).getId().equals("")) {
					ProvinceID = "";
					CityID = "";
					AreaID = "";
					itemClickListener.onItemClick(adapterView, view, position,
							arg3);
					return;
				}

				btnBack.setText("返回");
				if (mFlag == 1) {
					lblTitle.setText("请选择城市");
					ProvinceID = citys.get(position).getId();
				} else if (mFlag == 2) {
					lblTitle.setText("请选择区域");
					CityID = citys.get(position).getId();
				} else if (mFlag == 3) {
					AreaID = citys.get(position).getId();
					itemClickListener.onItemClick(adapterView, view, position,
							arg3);
				}

				loadCity(citys.get(position).getId());
			}
		});
		mFlag = 0;
		loadCity("20");
	}

	/**
	 * 数据加载
	 *
	 * @param id 上级地区ID
	 */
	private void loadCity(final String id) {
		// Captured when the request is made, not when the data arrives.
		final int level = mFlag + 1;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));

		CategoryHandler handler = new CategoryHandler((Activity) context,
				params);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<CategoryEntity>() {
			@Override
			public void onPushDataEvent(List<CategoryEntity> list) {
				mFlag = level;
				citys.clear();
				citys.add(new ItemEntity("不限", "", ""));
				for (CategoryEntity entity : list) {
					citys.add(new ItemEntity(entity.getCategoryName(), entity
							.getId(), ""));
				}
				cityAdapter.notifyDataSetChanged();
			}
		});
		handler.Start();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
}

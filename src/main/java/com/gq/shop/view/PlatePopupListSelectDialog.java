/*
 * Bottom popup that picks in two steps from a grid: first a province list, then a list of letters,
 * each fetched through CategoryHandler. mFlag tracks which level the grid shows and is advanced by
 * loadCity's response. A province tap stores its id and name and then loads the letters. A letter
 * tap stores its id and name and forwards the tap to the caller's listener. The back button steps
 * from letters to provinces or dismisses, and the popup shows itself during construction.
 */
package com.gq.shop.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

// 提示帮助类
public class PlatePopupListSelectDialog extends PopupWindow implements android.view.View.OnClickListener {

	Context context;

	private AdapterView.OnItemClickListener itemClickListener;

	int layoutRes;

	public PlatePopupListSelectDialog(Context context, int resLayout) {
		super(context);
		this.context = context;
		layoutRes = resLayout;
	}

	public String PlateProvinceID = "";
	public String PlacteLetterID = "";
	public String PlateProvinceName = "";
	public String PlacteLetterName = "";
	private List<ItemEntity> citys;

	private ItemAdapter cityAdapter;

	private LineGridView cityView;

	private Button cancelBtn;
	private Button confirmBtn;
	
	private boolean mShowAll=false;

	/**
	 * anchor only supplies the window for showAtLocation. showAll puts a 不限 entry at the top of
	 * each loaded list.
	 */
	public PlatePopupListSelectDialog(Context context, View anchor, boolean showAll) {
		super(context);
		this.context = context;
		mShowAll=showAll;
		View view = View.inflate(context, R.layout.layout_city, null);
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.popupWindow);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context,R.anim.popupwindow_image_camera));
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// PopupWindow needs a background for outside touches and the back key to dismiss it on
		// older Android releases.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		update();
		final TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
		final TextView btnBack = (TextView) view.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back from letters resets mFlag to 0 at once. Until the province list
				// arrives, a tap matches neither level and only changes the back button text.
				if (mFlag == 2) {
					mFlag = 0;
					lblTitle.setText("请选择省份");
					btnBack.setText("取消");
					loadCity("3657");
				} else if (mFlag == 3) {
					mFlag = 1;
					lblTitle.setText("请选择城市编号");
					loadCity("3742");
				} else {
					dismiss();
				}
			}
		});

		citys = new ArrayList<ItemEntity>();
		cityView = (LineGridView) view.findViewById(R.id.gridData);
		cityAdapter = new ItemAdapter((Activity) context, citys);
		cityView.setAdapter(cityAdapter);
		cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The 不限 entry has an empty id. Tapping it at either level clears both ids and
				// forwards the tap immediately, while the names keep their earlier values.
				if (mShowAll==true&&citys.get(position).getId().equals("")) {
					PlateProvinceID = "";
					PlacteLetterID = "";
					itemClickListener.onItemClick(arg0, arg1, position, arg3);
				} else {
					btnBack.setText("返回");
					// Trace: after construction the response sets mFlag to 1. A province tap
					// stores the province, and the reply to loadCity sets mFlag to 2. A letter tap
					// then reaches the listener with both PlateProvinceID and PlacteLetterID set.
					if (mFlag == 1) {
						lblTitle.setText("请选择城市编号");
						PlateProvinceID = citys.get(position).getId();
						PlateProvinceName = citys.get(position).getName();
						loadCity("3742");
					} else if (mFlag == 2) {
						PlacteLetterID = citys.get(position).getId();
						PlacteLetterName = citys.get(position).getName();
						// itemClickListener is called without a null check, so it must be set
						// before the user reaches a final choice.
						itemClickListener.onItemClick(arg0, arg1, position, arg3);
					}
				}

			}
		});
		// mFlag's field initializer has already run before this body, so the grid listeners see 0
		// either way. The first-level list is requested with id 3657.
		mFlag = 0;
		loadCity("3657");

	}

	private void loadCity(String id) {
		// mFlag advances when the response arrives, so a tap before then is read at the level the
		// grid still shows.
		final int level = mFlag + 1;
		List<NameValuePair> actionParams = new ArrayList<NameValuePair>();
		actionParams.add(new BasicNameValuePair("id", id));
		CategoryHandler action = new CategoryHandler((Activity) context, actionParams);
		action.hintInfo = "";
		action.setOnPushDataListener(new BaseHandler.OnPushDataListener<CategoryEntity>() {

			@Override
			public void onPushDataEvent(List<CategoryEntity> list) {
				mFlag = level;
				// The same citys list the adapter was built with is refilled in place and then the
				// adapter is notified, so the grid shows the new rows.
				citys.clear();
				if(mShowAll==true)
				{
					citys.add(new ItemEntity("不限", "",""));
				}
				for (CategoryEntity item : list) {
					citys.add(new ItemEntity(item.getCategoryName(), item.getId(), ""));
				}
				cityAdapter.notifyDataSetChanged();
			}
		});
		action.Start();
	}

	/**
	 * Level of the list shown: 0 before the first response, 1 for provinces, 2 for letters.
	 */
	private int mFlag = 0;

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}

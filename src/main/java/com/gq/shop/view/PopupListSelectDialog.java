/*
 * Popup that shows a titled ItemEntity list at the bottom of the anchor's window as soon as it is
 * constructed, and forwards row taps to a listener set by the caller. The list panel gets a fixed
 * height from the height argument, while the popup itself covers the whole window.
 */
package com.gq.shop.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.adapter.ItemAdapter;
import com.gq.shop.entity.ItemEntity;
import com.gq.shop.tool.UtilHelper;

import java.util.List;

// 提示帮助类
public class PopupListSelectDialog extends PopupWindow implements android.view.View.OnClickListener {

	Context context;

	private AdapterView.OnItemClickListener itemClickListener;

	int layoutRes;

	public PopupListSelectDialog(Context context,View anchor,String title,List<ItemEntity> list,int height) {
		super(context);
		this.context = context;
		View view=View.inflate(context, R.layout.layout_popup_list, null);
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.popupWindow);
		ViewGroup.LayoutParams  lp=ll_popup.getLayoutParams();
		// height goes through UtilHelper.dip2px. The params object is edited in place before the
		// view is attached, so the first layout uses the new height.
		lp.height=UtilHelper.dip2px(context, height);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context,R.anim.popupwindow_image_camera));
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// The popup is visible from here on. The row listener is called without a null check, so
		// setItemClickListener must follow construction before the user can tap.
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		update();
		ListView listView = (ListView) view.findViewById(R.id.lstItem);
		ItemAdapter adapterItem = new ItemAdapter((Activity)context, list);
		listView.setAdapter(adapterItem);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index,
					long arg3) {
				itemClickListener.onItemClick(arg0, view, index, arg3);
			}});
		// title must not be null; an empty title keeps the layout's own text.
		if(!title.equals("")){
			TextView lblTitle=(TextView) view.findViewById(R.id.textViewTitle);
			lblTitle.setText(title);
		}
		adapterItem.notifyDataSetChanged();
        
	}
	
	/**
	 * Only stores layoutRes; it builds no content and shows nothing.
	 */
	public PopupListSelectDialog(Context context, int resLayout) {
		super(context);
		this.context = context;
		layoutRes = resLayout;
	}
	private Button cancelBtn;
	private Button confirmBtn;
	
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

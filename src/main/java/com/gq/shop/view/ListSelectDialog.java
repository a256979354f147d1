/*
 * Dialog that lists ItemEntity rows in lstItem through Item2Adapter and passes row taps to a
 * listener set by the caller. onCreate builds the list, sets the optional title and sizes the
 * window to 80% of the screen width. The context must be an Activity, because both the adapter and
 * the window manager lookup cast it.
 */
package com.gq.shop.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.adapter.Item2Adapter;
import com.gq.shop.entity.ItemEntity;

import java.util.List;

// 提示帮助类
public class ListSelectDialog extends Dialog implements android.view.View.OnClickListener {

	Context context;

	private AdapterView.OnItemClickListener itemClickListener;
	
	private String title="";
	
	private List<ItemEntity> list;
	
	int layoutRes;

	public ListSelectDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ListSelectDialog(Context context, int resLayout) {
		super(context);
		this.context = context;
		layoutRes = resLayout;
	}

	public ListSelectDialog(Context context, int theme, int resLayout) {
		super(context, theme);
		this.context = context;
		layoutRes = resLayout;
	}
	public ListSelectDialog(Context context,String title,List<ItemEntity> list) {
		super(context, R.style.dialogStyle);
		this.context = context;
		layoutRes=R.layout.layout_list;
		this.title=title;
		this.list=list;
	}
	
	/**
	 * Same as the title and list constructor but takes the caller's layout. That layout still
	 * needs lstItem, and textViewTitle when a title is given.
	 */
	public ListSelectDialog(Context context,String title,List<ItemEntity> list,int layout) {
		super(context, R.style.dialogStyle);
		this.context = context;
		layoutRes=layout;
		this.title=title;
		this.list=list;
	}
	private Button cancelBtn;
	private Button confirmBtn;
	
	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutRes);
		ListView listView = (ListView) findViewById(R.id.lstItem);
		Item2Adapter adapterItem = new Item2Adapter((Activity)context, list);
		listView.setAdapter(adapterItem);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index,
					long arg3) {
				// The forwarded listener is called without a null check, so setItemClickListener
				// must be called before a row can be tapped.
				itemClickListener.onItemClick(arg0, view, index, arg3);
			}});
		// An empty title keeps the layout's own title text, and a null title would throw.
		if(!title.equals("")){
			TextView lblTitle=(TextView) findViewById(R.id.textViewTitle);
			lblTitle.setText(title);
			
		}
		Window dialogWindow = getWindow();
		WindowManager windowManager = ((Activity)context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: a display 1080 px wide gives a dialog 864 px wide; any fraction is dropped by
        // the int cast.
        lp.width = (int) (display.getWidth() * 0.8); // 宽度 
        dialogWindow.setAttributes(lp);
        adapterItem.notifyDataSetChanged();
        

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	
	
	
	
}

/*
 * Lists rooms by room number. It reuses the category item layout, and lblName is the only field it
 * fills.
 */
package com.gq.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.entity.RoomEntity;

import java.util.ArrayList;
import java.util.List;

public class RoomAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Kept by reference from the caller; a null list is swapped for a new empty one so counting
	 * and appending work.
	 */
	private List<RoomEntity> entitys;
	
	public RoomAdapter(Context context, List<RoomEntity> news){
		super();
		this.context = context;
		if(news == null){
			this.entitys = new ArrayList<RoomEntity>();
		}else{
			this.entitys = news;
		}
	}
	
	public void addList(List<RoomEntity> news){
		this.entitys.addAll(news);
	}
	
	public List<RoomEntity> getList(){
		return this.entitys;
	}
	
	public void Clear(){
		this.entitys.clear();
	}

	@Override
	public int getCount() {
		return this.entitys.size();
	}

	@Override
	public Object getItem(int position) {
		return this.entitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomEntity entity = this.entitys.get(position);
		// Rows are inflated once and then recycled. The name view is looked up again on every bind
		// because no holder is cached.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_category, null);	
		}
		
		TextView lblName = (TextView) convertView.findViewById(R.id.lblName);
		lblName.setText(entity.getRoomNum());
		
		return convertView;
	}

}

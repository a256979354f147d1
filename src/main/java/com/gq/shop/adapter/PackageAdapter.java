/*
 * Lists packages, each row showing the title, a "￥" amount, the contents and a checkbox icon that
 * reflects the entity's selected flag. The selection is read from the entity at bind time, so a
 * change to it shows only after the list is redrawn.
 */
package com.gq.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.entity.PackageEntity;

import java.util.ArrayList;
import java.util.List;

public class PackageAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Held by reference; null becomes a new empty list.
	 */
	private List<PackageEntity> entitys;
	
	public PackageAdapter(Context context, List<PackageEntity> news){
		super();
		this.context = context;
		if(news == null){
			this.entitys = new ArrayList<PackageEntity>();
		}else{
			this.entitys = news;
		}
	}
	
	public void addList(List<PackageEntity> news){
		this.entitys.addAll(news);
	}
	
	public List<PackageEntity> getList(){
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
		PackageEntity entity = this.entitys.get(position);
		
		// Only new rows are inflated. With no holder cached, each bind looks up all four child
		// views again with findViewById.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_package, null);	
		}
		
		TextView lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);
		lblTitle.setText(entity.getTitle());
		
		TextView lblAmount = (TextView) convertView.findViewById(R.id.lblAmount);
		lblAmount.setText("￥" + entity.getAmount());

		TextView lblContent = (TextView) convertView.findViewById(R.id.lblContent);
		lblContent.setText(entity.getContents());
		
		ImageView chkSelect = (ImageView) convertView.findViewById(R.id.chkSelect);
		// Both branches set an icon, so a recycled row never keeps the previous package's checkbox
		// state.
		if(entity.isSelect()){
			chkSelect.setImageResource(R.drawable.icon_checkbox_selected);
		}else{
			chkSelect.setImageResource(R.drawable.icon_checkbox_unselected);
		}
		
		return convertView;
	}
	
}

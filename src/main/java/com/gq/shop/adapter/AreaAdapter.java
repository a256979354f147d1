/*
 * Supplies a list view with one text row per area entry, showing its zone name in the
 * item_category layout. The adapter keeps the list it was given, so addList, Clear and outside
 * edits all act on the same rows that getView reads. None of them notifies the view, so callers
 * refresh it after changing the data.
 */
package com.gq.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.entity.AreaEntity;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter {

	private Context context;
	private List<AreaEntity> entitys;

	/**
	 * A null list becomes an empty one, so getCount returns 0 instead of failing.
	 */
	public AreaAdapter(Context context,List<AreaEntity> list){
		this.context=context;
		if(list==null)
			entitys=new ArrayList<AreaEntity>();
		else
			entitys=list;
	}
	
	public void addList(List<AreaEntity> list){
		entitys.addAll(list);
	}
	
	public List<AreaEntity> getList(){
		return entitys;
	}
	
	public void Clear(){
		entitys.clear();
	}
	
	@Override
	public int getCount() {
		return entitys.size();
	}

	@Override
	public Object getItem(int position) {
		return entitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AreaEntity entity=entitys.get(position);
		View view=convertView;
		if(view==null){
			view=View.inflate(context, R.layout.item_category, null);
		}
		
		TextView lblName=(TextView) view.findViewById(R.id.lblName);
		lblName.setText(entity.getZoneName());
		
	    
		return view;
	}
}

/*
 * Base adapter that shows a single "no data" row when its list is null or empty, and otherwise
 * hands each row to the subclass's getFrameView. getCount reports at least 1, getItemViewType
 * picks type 0 for that placeholder, and getView branches on the type. Subclasses still supply
 * getItem and getItemId, which BaseAdapter leaves abstract.
 */
package com.gq.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gq.shop.R;

import java.util.ArrayList;
import java.util.List;

public abstract class FrameAdapter extends BaseAdapter {
	
	protected List frameDataArray = new ArrayList();

	private Context mContext;
	
	public FrameAdapter() {
		super();
	}

	public FrameAdapter(Context context, List list) {
		frameDataArray = list;
		mContext = context;
	}
	
	public void setContext(Context mContext){
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		int count = 1;
		if (frameDataArray != null && !frameDataArray.isEmpty() ) {
			count = frameDataArray.size();
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		if ((frameDataArray == null || frameDataArray.isEmpty()) && mContext != null) {
			return 0;
		}
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		// Two types keep recycled placeholder views from being passed to getFrameView as
		// convertView.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View v= null;
		if(type==0){
			v = LayoutInflater.from(mContext).inflate(R.layout.item_listview_nodata,parent, false);
			v.setClickable(false);
		}else{
			v=getFrameView(position, convertView, parent);
		}
		return v;
	}
	
	abstract public View getFrameView(int position, View convertView, ViewGroup parent);

}

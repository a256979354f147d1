/*
 * Array-backed list adapter that draws each ItemEntity as a row from item_text, with its name in
 * lblText. getView reuses a recycled row when given one and takes the item from ArrayAdapter's
 * getItem. getItem reads the same list that getList returns.
 */
package com.gq.shop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.entity.ItemEntity;

import java.util.List;

public class ItemAdapter extends ArrayAdapter<ItemEntity> {
		
		List<ItemEntity> mlist=null;
		Activity activity=null;
		public ItemAdapter(Activity activity, List<ItemEntity> list) {
			super(activity, 0, list);
			this.mlist=list;
		}
		
		public List<ItemEntity> getList(){
			return mlist;
		}

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	      // The cast holds because the only constructor takes an Activity as the context.
	      activity = (Activity) this.getContext();
	      View rowView = convertView;
	      // reuse views
	      if (rowView == null) {
	        LayoutInflater inflater = activity.getLayoutInflater();
	        rowView = inflater.inflate(R.layout.item_text, null);
	      }

	      // fill data
	      TextView textViewName = (TextView) rowView.findViewById(R.id.lblText);
	      textViewName.setText(getItem(position).getName());
	      return rowView;
	    }
	}

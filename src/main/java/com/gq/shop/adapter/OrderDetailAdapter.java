/*
 * Shows the detail lines of one order, each with the goods name, a "￥" price, an "x" buy count and
 * an image fetched through Universal Image Loader. It reuses the row layout of the confirmation
 * goods list. OrderAdapter creates one per order row and sets it on that row's nested list.
 */
package com.gq.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.entity.OrderDetailEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Created once in the constructor from the context and used for every row inflation.
	 */
	private LayoutInflater lif;
	private List<OrderDetailEntity> entitys;
	/**
	 * The constructor always creates this map empty, since the field is still null when it is
	 * checked.
	 */
	private Map<String, SoftReference<Bitmap>> map;
	
	public OrderDetailAdapter(Context context,List<OrderDetailEntity> news) {
		super();
		this.context = context;
		// Null details become an empty list; otherwise the caller's list is shared, not copied.
		if (news == null) {
			this.entitys = new ArrayList<OrderDetailEntity>();
		} else {
			this.entitys = news;
		}
		this.lif = LayoutInflater.from(context);
		if (this.map == null) {
			this.map = new HashMap<String, SoftReference<Bitmap>>();
		} else {
			this.map = map;
		}
	}
	
	public void addList(List<OrderDetailEntity> entitys) {
		this.entitys.addAll(entitys);
	}

	public List<OrderDetailEntity> getList() {
		return this.entitys;
	}

	public void Clear() {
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
		final OrderDetailEntity entity = this.entitys.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the root layout parameters from the XML are not resolved against
			// the list.
			convertView = this.lif.inflate(R.layout.item_order_confirm_goods, null);
			holder.lblGoodsName = (TextView) convertView.findViewById(R.id.lblGoodsName);
			holder.lblPrice = (TextView) convertView.findViewById(R.id.lblPrice);
			holder.lblCount = (TextView) convertView.findViewById(R.id.lblCount);
			holder.imgGoods = (ImageView) convertView.findViewById(R.id.imgGoods);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		
		holder.lblGoodsName.setText(entity.getGoodsName());
		holder.lblPrice.setText("￥" + entity.getPrice());
		// Only a non-empty URL triggers a load, which uses memory and disk caching and EXIF-aware
		// decoding.
		if (!TextUtils.isEmpty(entity.getImageUrl())) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).displayer(new SimpleBitmapDisplayer())
					.build();
			ImageLoader.getInstance().displayImage(entity.getImageUrl(), holder.imgGoods, options);
		}
		// For example, a buy count of 2 appears as "x2".
		holder.lblCount.setText("x"+entity.getBuyCount());
		
		return convertView;
	}
	
	class ViewHolder {
		public TextView lblGoodsName;
		public TextView lblPrice;
		public TextView lblCount;
		public ImageView imgGoods;
	}

}

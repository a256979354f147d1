/*
 * Fills one row per cart goods item with its name, its price prefixed by "￥", its buy count
 * prefixed by "x" and an image loaded asynchronously through Universal Image Loader.
 * OrderConfirmAdapter sets it on the nested list inside each shop row.
 */
package com.gq.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.entity.ShoppingCartGoodsEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmGoodsAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Held by reference, so addList and Clear change the caller's list; null is replaced by an
	 * empty list.
	 */
	private List<ShoppingCartGoodsEntity> entitys;
	
	public OrderConfirmGoodsAdapter(Context context, List<ShoppingCartGoodsEntity> entitys){
		super();
		this.context = context;
		if(entitys == null){
			this.entitys = new ArrayList<ShoppingCartGoodsEntity>();
		}else{
			this.entitys = entitys;
		}
	}
	
	public void addList(List<ShoppingCartGoodsEntity> news){
		this.entitys.addAll(news);
	}
	
	public List<ShoppingCartGoodsEntity> getList(){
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
		final ShoppingCartGoodsEntity entity = this.entitys.get(position);
		final ViewHolder holder;
		// Views are looked up once per inflated row and cached in the ViewHolder kept as the tag.
		if(convertView == null){
			convertView = View.inflate(this.context, R.layout.item_order_confirm_goods, null);
			holder = new ViewHolder();
			holder.lblGoodsName = (TextView) convertView.findViewById(R.id.lblGoodsName);
			holder.lblPrice = (TextView) convertView.findViewById(R.id.lblPrice);
			holder.lblCount = (TextView) convertView.findViewById(R.id.lblCount);
			holder.imgGoods = (ImageView) convertView.findViewById(R.id.imgGoods);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.lblGoodsName.setText(entity.getGoodsName());
		holder.lblPrice.setText("￥" + entity.getPrice());
		// TextUtils.isEmpty is true for both null and empty, so either skips the image load.
		if (!TextUtils.isEmpty(entity.getImageUrl())) {
			// The options cache the bitmap in memory and on disk and respect EXIF orientation, so
			// scrolling back to a row does not refetch it from the network.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).displayer(new SimpleBitmapDisplayer())
					.build();
			ImageLoader.getInstance().displayImage(entity.getImageUrl(), holder.imgGoods, options);
		}
		// For example, a buy count of 3 shows as "x3".
		holder.lblCount.setText("x"+entity.getBuyCount());
		
		return convertView;
	}
	
	class ViewHolder{
		public TextView lblGoodsName;
		public TextView lblPrice;
		public TextView lblCount;
		public ImageView imgGoods;
	}
	
}

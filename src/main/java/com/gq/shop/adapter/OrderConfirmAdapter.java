/*
 * Renders cart entries grouped by shop on the order confirmation screen. Each row shows the shop
 * name, the number of goods lines, the amount, the express fee and the amount left to reach free
 * shipping. It also shows a nested goods list bound through OrderConfirmGoodsAdapter.
 */
package com.gq.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.entity.ShoppingCartEntity;
import com.gq.shop.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * The caller's list is kept by reference; a null list becomes a new empty list.
	 */
	private List<ShoppingCartEntity> entitys;
	private String mTarget;
	/**
	 * Replaced on every bind, so it only points at the goods adapter of the last row bound.
	 */
	private OrderConfirmGoodsAdapter adapter;
	
	public OrderConfirmAdapter(Context context,List<ShoppingCartEntity> news,String target) {
		super();
		this.context = context;
		if (news == null) {
			this.entitys = new ArrayList<ShoppingCartEntity>();
		} else {
			this.entitys = news;
		}
		this.mTarget = target;
	}
	
	public void addList(List<ShoppingCartEntity> entitys) {
		this.entitys.addAll(entitys);
	}

	public List<ShoppingCartEntity> getList() {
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
		final ShoppingCartEntity entity = this.entitys.get(position);
		final ViewHolder holder;
		// The holder is created only for newly inflated rows and stored as the tag; recycled rows
		// fetch it back.
		if (convertView == null) {
			convertView = View.inflate(this.context, R.layout.item_order_goods, null);
			holder = new ViewHolder();
			holder.lblShopName = (TextView) convertView.findViewById(R.id.lblShopName);
			holder.lblAmount = (TextView) convertView.findViewById(R.id.lblAmount);
			holder.lblCount = (TextView) convertView.findViewById(R.id.lblCount);
			holder.lblExpressFee = (TextView) convertView.findViewById(R.id.lblExpressFee);
			holder.lblAmountToFreeExpressFee = (TextView) convertView.findViewById(R.id.lblAmountToFreeExpressFee);
			holder.detailView = (NoScrollListView) convertView.findViewById(R.id.detailView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.lblShopName.setText(entity.getShopName());
		// The count is the number of goods entries for the shop, not the sum of their quantities.
		// For example, two goods bought 3 and 1 times show "2".
		holder.lblCount.setText(Integer.toString(entity.getGoods().size()));
		holder.lblAmount.setText("￥"+entity.getAmount());
		holder.lblExpressFee.setText("￥"+entity.getExpressFee());
		// Passed straight to setText with no currency prefix, unlike the amount and fee above.
		holder.lblAmountToFreeExpressFee.setText(entity.getAmountToFreeExpressFee());
				
		// A new goods adapter on each bind keeps a recycled row from showing another shop's goods.
		this.adapter = new OrderConfirmGoodsAdapter(this.context, entity.getGoods());
		holder.detailView.setAdapter(this.adapter);
		// Tapping a goods row takes no action.
		holder.detailView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView adapterView, View view, int position,
					long id) {
				
				return;
			}
			
		});
		
		return convertView;
	}
		
	class ViewHolder {
		public TextView lblShopName;
		public TextView lblCount;
		public TextView lblAmount;
		public TextView lblExpressFee;
		public TextView lblAmountToFreeExpressFee;
		public NoScrollListView detailView;//详情
	}

}

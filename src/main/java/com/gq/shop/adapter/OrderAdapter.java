/*
 * Binds a list of orders to rows showing order number, amount, item count and status, with each
 * order's detail lines in a nested list driven by OrderDetailAdapter. Tapping a detail line opens
 * OrderInfoActivity with that line's order ID. Orders in status "1" or "2" get an action button.
 * After the user confirms in a dialog, it sends the next status to the server through BaseHandler
 * and, on success, calls reLoadData on the context cast to OrderListActivity. So the context must
 * be that activity.
 */
package com.gq.shop.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.activity.OrderInfoActivity;
import com.gq.shop.activity.OrderListActivity;
import com.gq.shop.app.App;
import com.gq.shop.entity.OrderEntity;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.tool.UIHelper;
import com.gq.shop.view.InfoDialog;
import com.gq.shop.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * The constructor keeps the caller's list by reference, so addList and Clear change that same
	 * list; a null list is replaced by a new empty one.
	 */
	private List<OrderEntity> entitys;
	/**
	 * Overwritten on every getView call, so it only refers to the detail adapter of the row bound
	 * most recently.
	 */
	private OrderDetailAdapter adapter;
	
	public OrderAdapter(Context context,List<OrderEntity> news) {
		super();
		this.context = context;
		if (news == null) {
			this.entitys = new ArrayList<OrderEntity>();
		} else {
			this.entitys = news;
		}
	}
	
	public void addList(List<OrderEntity> entitys) {
		this.entitys.addAll(entitys);
	}

	public List<OrderEntity> getList() {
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
		final OrderEntity entity = this.entitys.get(position);
		final ViewHolder holder;
		// Child views are looked up only when a row is first inflated and are cached in a
		// ViewHolder set as the tag; recycled rows read the holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(this.context, R.layout.item_order, null);
			holder.detailView = (NoScrollListView) convertView.findViewById(R.id.detailView);
			holder.lblAmount = (TextView) convertView.findViewById(R.id.lblAmount);
			holder.lblOrderNo = (TextView) convertView.findViewById(R.id.lblOrderNo);
			holder.lblCount = (TextView) convertView.findViewById(R.id.lblCount);
			holder.lblOrderStatus = (TextView) convertView.findViewById(R.id.lblOrderStatus);
			holder.btnButton1 = (Button) convertView.findViewById(R.id.btnButton1);
			holder.btnButton2 = (Button) convertView.findViewById(R.id.btnButton2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.lblOrderNo.setText(entity.getOrderNo());
		holder.lblAmount.setText("￥" + entity.getAmount());
		holder.lblCount.setText(entity.getBuyCount());
		holder.lblOrderStatus.setText(entity.getStatusName());
		
		// A fresh detail adapter is built on each bind because a recycled row may last have shown
		// another order's details.
		this.adapter = new OrderDetailAdapter(this.context, entity.getDetails());
		holder.detailView.setAdapter(this.adapter);
		holder.detailView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView adapterView, View view, int position,
					long id) {
				Intent intent = new Intent(context, OrderInfoActivity.class);
				// position is the tapped index within this order's detail list, so the extra
				// carries that detail entry's order ID.
				intent.putExtra("orderid", entity.getDetails().get(position).getOrderID());
				context.startActivity(intent);
			}
			
		});
		
		// Both buttons are hidden first because the row may be recycled from an order that showed
		// one. Only statuses "1" and "2" turn btnButton2 back on; btnButton1 stays hidden. The
		// status must not be null, since equals is called on it.
		holder.btnButton1.setVisibility(View.GONE);
		holder.btnButton2.setVisibility(View.GONE);
		/** 订单状态 1:待开始配货 2:待开始配送 **/
		if(entity.getStatus().equals("1")){
			holder.btnButton2.setText("开始配货");
			holder.btnButton2.setVisibility(View.VISIBLE);
			holder.btnButton2.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Confirming moves the order from "1" to "2".
					updateStatus(entity.getID(),"2");
				}
				
			});
		}else if(entity.getStatus().equals("2")){
			holder.btnButton2.setText("开始配送");
			holder.btnButton2.setVisibility(View.VISIBLE);
			holder.btnButton2.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Confirming moves the order from "2" to "3".
					updateStatus(entity.getID(),"3");
				}
				
			});
		}
		return convertView;
	}
	
	class ViewHolder {
		NoScrollListView detailView;//详情
		TextView lblOrderNo; //订单号码
		TextView lblAmount; //金额
		TextView lblCount; //共几件商品
		TextView lblOrderStatus; //订单状态
		Button btnButton1; //按钮1
		Button btnButton2; //按钮2
	}
	
	/**
	 * Cancel only closes the dialog, while Confirm posts the id and new status to
	 * UpdateOrderStatus. The dialog is closed only after the server reply has been handled.
	 */
	private void updateStatus(final String orderid, final String status){
		InfoDialog dialog = new InfoDialog(context,"提示","点击确定处理！");
		dialog.setCancelButtonClickListener(new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
		});
		dialog.setConfirmButtonClickListener(new DialogInterface.OnClickListener(){

			@Override
			public void onClick(final DialogInterface dialog, int which) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("id", orderid));
				params.add(new BasicNameValuePair("status", status));
				
				BaseHandler handler = new BaseHandler(context,App.WsMethod.UpdateOrderStatus,params);
				handler.EmptyPush = true;
				handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>(){

					@Override
					public void onPushDataEvent(List<JSONObject> list) {
						// Only the first pushed object is read, so the reply must hold at least
						// one. An errCode of "-1" means failure, and any other value counts as
						// success.
						JSONObject obj = list.get(0);
						try {
							if(obj.getString("errCode").equals("-1")){
								UIHelper.shoToastMessage(context, "处理失败，请稍后再试！");
							}else{
								UIHelper.shoToastMessage(context, "处理成功~");
								//动态刷新
								((OrderListActivity)context).reLoadData();
							}
						} catch (JSONException e) {
							// A reply without errCode shows the JSON error text as the toast.
							UIHelper.shoToastMessage(context,e.getMessage());
						}
						dialog.dismiss();
					}
					
				});
				handler.Start();
				
			}
			
		});
		dialog.show();	
	}

}

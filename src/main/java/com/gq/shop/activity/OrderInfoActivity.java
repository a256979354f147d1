/*
 * Shows one order's details, fetched from the server with the order id passed in the launching
 * Intent, and lets the user move the order to its next status or cancel it. onCreate binds the
 * views, reads the id and starts loadData, whose callback parses the JSON reply into the labels
 * and the goods list. The callback stores the status string in mStatus. The bottom button's text
 * and visibility, and what onPayClick sends, all follow from it. After a successful cancel or
 * status change, the order is fetched again through reLoadData so the screen shows the server's
 * new state.
 */
package com.gq.shop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.adapter.OrderDetailAdapter;
import com.gq.shop.app.App;
import com.gq.shop.entity.OrderDetailEntity;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.tool.StringUtil;
import com.gq.shop.tool.UIHelper;
import com.gq.shop.view.InfoDialog;
import com.gq.shop.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Root of the inflated layout. The goods list is looked up through it, while the other views
	 * come from the activity's findViewById.
	 */
	private View view;
	private NoScrollListView listView;
	private OrderDetailAdapter adapter;
	private TextView lblName;
	private TextView lblPhone;
	private TextView lblAddress;
	private TextView lblOrderNo;
	private TextView lblOrderTime;
	private TextView lblOrderTime2;
	private TextView lblPayTime;
	private TextView lblCompleteTime;
	private TextView lblOffsetAmount;
	private TextView lblAmount;
	private TextView lblButtonText;
	private TextView lblShopName;
	private TextView lblAmountToFreeExpressFee;
	private TextView lblOrderStatus;

	/**
	 * Set in initView from the "orderid" extra, which is null if the extra is missing. It is sent
	 * with the load, cancel and status-update requests.
	 */
	private String mOrderID = "";
	private String mOrderNo = "";
	/**
	 * Numeric copy of the order total from the last load. The label shows the raw string instead.
	 */
	private double mAmount = 0;
	/**
	 * Empty until the first load succeeds, so onPayClick does nothing before then.
	 */
	private String mStatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.activity_order_info, null);
		setContentView(view);
		// The loading indicator is started before the request and stopped at the end of the load
		// callback.
		startLoading();
		// Must run before loadData, which reads mOrderID and needs the labels bound before its
		// callback writes to them.
		initView();
		loadData(App.ACTION_UP);
	}

	private void initView() {
		TextView lblCaption = (TextView) findViewById(R.id.lblCaption);
		lblCaption.setText("订单详情");
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		listView = (NoScrollListView) view.findViewById(R.id.detailView);
		adapter = new OrderDetailAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
			}
		});
		lblName = (TextView) findViewById(R.id.lblName);
		lblPhone = (TextView) findViewById(R.id.lblPhone);
		lblAddress = (TextView) findViewById(R.id.lblAddress);
		lblOrderNo = (TextView) findViewById(R.id.lblOrderNo);
		lblOrderTime = (TextView) findViewById(R.id.lblOrderTime);

		lblOrderTime2 = (TextView) findViewById(R.id.lblOrderTime2);
		
		lblPayTime = (TextView) findViewById(R.id.lblPayTime);
		lblCompleteTime = (TextView) findViewById(R.id.lblCompleteTime);
		lblOffsetAmount = (TextView) findViewById(R.id.lblOffsetAmount);
		lblAmount = (TextView) findViewById(R.id.lblAmount);
		lblButtonText = (TextView) findViewById(R.id.lblButtonText);
		lblShopName = (TextView) findViewById(R.id.lblShopName);
		lblAmountToFreeExpressFee = (TextView) findViewById(R.id.lblAmountToFreeExpressFee);
		lblOrderStatus = (TextView) findViewById(R.id.lblOrderStatus);
		mOrderID = getIntent().getStringExtra("orderid");
	}

	/**
	 * Called after a successful cancel or status update, so the labels, list and button are
	 * rebuilt from fresh server data.
	 */
	public void reLoadData() {
		loadData(App.ACTION_UP);
	}

	/**
	 * Posts the order id to the OrderGet method and registers a callback that fills the whole
	 * screen from the first JSON object of the reply.
	 */
	public void loadData(String action) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderid", mOrderID));
		BaseHandler handler = new BaseHandler(this, App.WsMethod.OrderGet,
				params);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {

			@Override
			public void onPushDataEvent(List<JSONObject> list) {
				try {
					// The reply's "data" field holds the order as a JSON string, so it is parsed a
					// second time here.
					JSONObject json = new JSONObject(list.get(0)
							.getString("data"));

					lblAmount.setText("￥"
							+ StringUtil.getString(json.getString("Amount")));
					lblOffsetAmount
							.setText("￥"
									+ StringUtil.getString(json
											.getString("ScoreAmount")));
					// getDouble accepts a numeric string such as "12.50", giving 12.5. A
					// non-numeric value throws JSONException, and the labels after this line are
					// then left unchanged.
					mAmount = json.getDouble("Amount");
					lblName.setText(StringUtil.getString(json
							.getString("Addressee")));
					lblAddress.setText(StringUtil.getString(json
							.getString("Address")));
					lblPhone.setText(StringUtil.getString(json
							.getString("Phone")));
					lblShopName.setText(StringUtil.getString(json
							.getString("ShopName")));
					lblAmountToFreeExpressFee.setText("运费：￥"
							+ StringUtil.getString(json
									.getString("ExpressFee")));
					List<OrderDetailEntity> goods = new ArrayList<OrderDetailEntity>();
					// "Details" is also a JSON string. Each element becomes one OrderDetailEntity
					// with every field copied as a string.
					JSONArray jsonArray = new JSONArray(
							json.getString("Details"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonDetail = (JSONObject) jsonArray.opt(i);
						OrderDetailEntity goodsEntity = new OrderDetailEntity();
						goodsEntity.setID(jsonDetail.getString("ID"));
						goodsEntity.setOrderID(jsonDetail
								.getString("OrderID"));
						goodsEntity
								.setGoodsID(jsonDetail.getString("GoodsID"));
						goodsEntity.setGoodsName(jsonDetail
								.getString("GoodsName"));
						goodsEntity.setImageUrl(jsonDetail
								.getString("ImageUrl"));
						goodsEntity.setPrice(jsonDetail.getString("Price"));
						goodsEntity.setIsReview(jsonDetail.getString("IsReview"));
						goodsEntity
								.setBuyCount(jsonDetail.getString("BuyCount"));
						goodsEntity.setAmount(jsonDetail.getString("Amount"));
						goods.add(goodsEntity);
					}

					// Clearing first makes a reload replace the rows instead of appending a second
					// copy.
					adapter.Clear();
					adapter.addList(goods);
					adapter.notifyDataSetChanged();

					lblOrderNo.setText(StringUtil.getString(json
							.getString("OrderNo")));
					lblOrderTime.setText(StringUtil.getString(json
							.getString("OrderTime")));  
					lblOrderTime2.setText(StringUtil.getString(json
							.getString("OrderTime")));
					lblPayTime.setText(StringUtil.getString(json
							.getString("PayTime")));
					lblCompleteTime.setText(StringUtil.getString(json
							.getString("CompleteTime")));

					// The status decides the bottom bar: "1" and "2" relabel the button, while any
					// other value, for example "3" or an empty string, hides the whole bar.
					mStatus = StringUtil.getString(json.getString("Status"));
					LinearLayout layCancel = (LinearLayout) OrderInfoActivity.this
							.findViewById(R.id.layCancel);
					// The cancel area is hidden after every load, whatever the status.
					layCancel.setVisibility(View.GONE);
					if (mStatus.equals("1")) // 1 待处理 2 已配货 3配送中
					{
						lblButtonText.setText("开始配货");
					} else if (mStatus.equals("2")) {
						lblButtonText.setText("开始配送");
					} else {
						LinearLayout layBottom = (LinearLayout) OrderInfoActivity.this
								.findViewById(R.id.layBottom);
						layBottom.setVisibility(View.GONE);
					}
					lblOrderStatus.setText(StringUtil.getString(json
							.getString("StatusName")));
					mOrderNo = StringUtil.getString(json.getString("OrderNo"));
				} catch (JSONException e) {
					// A parse failure shows the exception text. The fields already set stay as
					// written, and the loading indicator is still stopped below.
					UIHelper.shoToastMessage(OrderInfoActivity.this,
							e.getMessage());
				}

				stopLoading();
			}
		});
		handler.Start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	/**
	 * Asks for confirmation first. Only the confirm button sends OrderCanel with the order id; the
	 * cancel button just closes the dialog.
	 */
	public void onCancelClick(View v) {
		InfoDialog dialog = new InfoDialog(this, "提示", "确定要取消订单吗？");
		dialog.setCancelButtonClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("orderid", mOrderID));
				BaseHandler handler = new BaseHandler(OrderInfoActivity.this,
						App.WsMethod.OrderCanel, params);
				handler.EmptyPush = true;
				handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {

					@Override
					public void onPushDataEvent(List<JSONObject> list) {
						// errCode "-1" is treated as failure, and any other value as success,
						// which triggers a reload.
						JSONObject object = list.get(0);
						try {
							if (object.getString("errCode").equals("-1")) {
								UIHelper.shoToastMessage(
										OrderInfoActivity.this, "订单取消失败，请稍后再试！");
							} else {
								UIHelper.shoToastMessage(
										OrderInfoActivity.this, "您已经成功取消订单。");
								reLoadData();
							}
						} catch (JSONException e) {
							UIHelper.shoToastMessage(OrderInfoActivity.this,
									e.getMessage());
						}
						// Runs after success, failure or a JSON error, so the dialog always closes
						// once a reply reaches this callback.
						dialog.dismiss();
					}
				});
				handler.Start();

			}
		});
		dialog.show();
	}

	/**
	 * Advances the order one step: status "1" requests "2", and "2" requests "3". Other statuses
	 * send nothing, matching the bottom bar being hidden for them.
	 */
	public void onPayClick(View v) {
		if (mStatus.equals("1")) {
			updateOrderStatus("2");
		} else if (mStatus.equals("2")) {
			updateOrderStatus("3");
		}
	}

	/**
	 * Same confirm-then-request flow as onCancelClick, but calls UpdateOrderStatus and sends the
	 * order id under the key "id" along with the target status captured from the caller.
	 */
	private void updateOrderStatus(final String status) {
		InfoDialog dialog = new InfoDialog(this, "提示", "点击确定处理！");
		dialog.setCancelButtonClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// This request uses the key "id", while the load and cancel requests use
				// "orderid".
				params.add(new BasicNameValuePair("id", mOrderID));
				params.add(new BasicNameValuePair("status", status));
				BaseHandler handler = new BaseHandler(OrderInfoActivity.this,
						App.WsMethod.UpdateOrderStatus, params);
				handler.EmptyPush = true;
				handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {

					@Override
					public void onPushDataEvent(List<JSONObject> list) {
						JSONObject object = list.get(0);
						try {
							// Uses the same errCode rule as cancelling: "-1" reports failure, and
							// anything else reports success and reloads, so the button text
							// follows the new status.
							if (object.getString("errCode").equals("-1")) {
								UIHelper.shoToastMessage(
										OrderInfoActivity.this, "处理失败，请稍后再试！");
							} else {
								UIHelper.shoToastMessage(
										OrderInfoActivity.this, "处理成功~");
								reLoadData();
							}
						} catch (JSONException e) {
							UIHelper.shoToastMessage(OrderInfoActivity.this,
									e.getMessage());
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

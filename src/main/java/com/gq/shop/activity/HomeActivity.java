/*
 * Runs the shop owner's home screen. On creation it asks ApkUpdateService to check for a newer
 * build and binds the header views. It then fills them from the GlobalInfo singleton. When a user
 * ID is stored, it also requests the shop's statistics from the GetStatisticsInfo web method and
 * writes the counts into labels. Each menu handler opens another screen only after App.checkLogin
 * returns true. onRestart sends a logged-out user to LoginActivity and reloads the data, and the
 * back key exits only when pressed twice within two seconds.
 */
package com.gq.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gq.shop.R;
import com.gq.shop.app.App;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.service.ApkUpdateService;
import com.gq.shop.tool.GlobalInfo;
import com.gq.shop.tool.UIHelper;
import com.gq.shop.view.BannerLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页Activity
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

	private View view = null;
	private BannerLayout layBanner = null;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * is always more than 2000 ms later and only shows the toast.
	 */
	private long mExitTime;
	private ImageView imgHead;
	private TextView lblShopName;
	public static boolean ReturnToHome = false;
	private TextView lblCaption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.activity_home, null);
		setContentView(view);
		checkVer();
		// initView must run before loadData, because loadData writes into imgHead and lblShopName,
		// which stay null until they are looked up there.
		initView();
		loadData();

	}

	private void initView() {

		ImageView btnInfo = (ImageView) findViewById(R.id.btnInfo);
		btnInfo.setOnClickListener(this);

		lblCaption = (TextView) findViewById(R.id.lblCaption);

		imgHead = (ImageView) findViewById(R.id.imgHead);

		lblShopName = (TextView) findViewById(R.id.lblShopName);
	}

	/**
	 * 检测新版本
	 */
	private void checkVer() {
		ApkUpdateService mUpdateManager = new ApkUpdateService(this);
		mUpdateManager.checkUpdateInfo();
	}

	private void loadData() {

		// The header image is only requested when a URL is stored; the options keep it in memory
		// and disk caches and rotate it by its EXIF data.
		if (!GlobalInfo.getInstance(getApplicationContext()).getImageUrl()
				.equals("")) {
			DisplayImageOptions fileOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new SimpleBitmapDisplayer()).build(); // 自定义显示Options

			ImageLoader.getInstance().displayImage(
					GlobalInfo.getInstance(getApplicationContext())
							.getImageUrl(), imgHead, fileOptions);
		}

		// Without a stored user ID the shop name and statistics keep their layout values and no
		// request is made.
		if (!GlobalInfo.getInstance(getApplicationContext()).getUserID()
				.equals("")) {
			lblShopName.setText(GlobalInfo.getInstance(getApplicationContext())
					.getShopName());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("shopid", GlobalInfo
					.getInstance(getApplicationContext()).getUserID()));
			BaseHandler handler = new BaseHandler(this,
					App.WsMethod.GetStatisticsInfo, params);
			handler.hintInfo = "";
			handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {

				@Override
				public void onPushDataEvent(List<JSONObject> extra) {
					try {
						// Only the first pushed object is read. Its "data" field is itself a JSON
						// string, and inside it "StatisticsInfo" is JSON again, so each level is
						// parsed separately.
						JSONObject jsonObj = new JSONObject(extra.get(0)
								.getString("data"));

						// Order totals are shown as count plus amount, e.g. TurnoverToDay "3" and
						// AmountToday "120.5" become "3单，合计120.5元".
						JSONObject jsonObj1 = new JSONObject(jsonObj
								.getString("StatisticsInfo"));

						((TextView) findViewById(R.id.lblGoodsNum))
								.setText(jsonObj1.getString("GoodsCount"));

						((TextView) findViewById(R.id.lblSaleGoodsNum))
								.setText(jsonObj1.getString("SaleGoodsCount"));

						((TextView) findViewById(R.id.lblOffselfNum))
								.setText(jsonObj1.getString("SaleOffGoodsCount"));

						((TextView) findViewById(R.id.lblPayNum))
								.setText(jsonObj1
										.getString("ShopOrderPerpaid"));

						((TextView) findViewById(R.id.lblDayNum))
								.setText(jsonObj1.getString("TurnoverToDay")
										+ "单，合计"
										+ jsonObj1.getString("AmountToday")
										+ "元");

						((TextView) findViewById(R.id.lblMonthNum))
								.setText(jsonObj1
										.getString("TurnoverThisMonth")
										+ "单，合计"
										+ jsonObj1.getString("AmountThisMoth")
										+ "元");

						((TextView) findViewById(R.id.lblHistoryNum))
								.setText(jsonObj1.getString("TurnoverAll")
										+ "单，合计"
										+ jsonObj1.getString("Amountall")
										+ "元");

					} catch (JSONException e) {
						// A missing key throws partway through, so labels set before the failing
						// key keep their new text and the rest keep their old text.
						UIHelper.shoToastMessage(HomeActivity.this,
								e.getMessage());
					}
				}
			});
			handler.Start();

		}

	}

	@Override
	public void onClick(View v) {
		Intent newActivity;
		switch (v.getId()) {
		// 设置
		case R.id.btnInfo:
			if (App.checkLogin(this)) {
				newActivity = new Intent(getApplicationContext(),
						SettingActivity.class);
				startActivity(newActivity);
			}
			break;
		case R.id.btnBack:
			this.finish();
			break;

		}

	}

	/**
	 * 个人信息
	 * 
	 * @param v
	 */
	public void onMyInfoClick(View v) {
		if (App.checkLogin(this)) {
			Intent newActivity = new Intent(getApplicationContext(),
					MyInfoActivity.class);
			startActivity(newActivity);
		}
	}

	/**
	 * 待确认订单
	 */
	public void onConfirmOrderClick(View v) {
		if (App.checkLogin(this)) {
			Intent newActivity = new Intent(getApplicationContext(),
					OrderListActivity.class);
			// The "action" extra "1" selects a mode of OrderListActivity; onOrderClick opens the
			// same screen without it.
			newActivity.putExtra("action", "1");
			startActivity(newActivity);
		}
	}

	/**
	 * 商品录入
	 * 
	 * @param v
	 */
	public void onGoodsAddClick(View v) {
		if (App.checkLogin(this)) {
			Intent newActivity = new Intent(getApplicationContext(),
					GoodsAddActivity.class);
			startActivity(newActivity);
		}
	}

	/**
	 * 商品管理
	 * 
	 * @param v
	 */
	public void onGoodsClick(View v) {
		if (App.checkLogin(this)) {
			Intent newActivity = new Intent(getApplicationContext(),
					GoodsListActivity.class);
			startActivity(newActivity);
		}
	}

	/**
	 * 商品出售
	 * 
	 * @param v
	 */
	public void onGoodsSaleClick(View v) {
		if (App.checkLogin(this)) {
			Intent newActivity = new Intent(getApplicationContext(),
					GoodsListActivity.class);
			// GoodsListActivity gets "1" here, "2" from onGoodsOffshelfClick and no "action" extra
			// from onGoodsClick, so the three menus share one list screen.
			newActivity.putExtra("action", "1");
			startActivity(newActivity);
		}
	}

	/**
	 * 商品下架
	 * 
	 * @param v
	 */
	public void onGoodsOffshelfClick(View v) {
		if (App.checkLogin(this)) {
			Intent newActivity = new Intent(getApplicationContext(),
					GoodsListActivity.class);
			newActivity.putExtra("action", "2");
			startActivity(newActivity);
		}
	}

	/**
	 * 我的订单
	 */
	public void onOrderClick(View v) {
		if (App.checkLogin(this)) {
			Intent newActivity = new Intent(getApplicationContext(),
					OrderListActivity.class);
			startActivity(newActivity);
		}
	}

	/**
	 * 我的消息
	 */
	public void onMessageClick(View v) {
		if (App.checkLogin(this)) {
			Intent newActivity = new Intent(getApplicationContext(),
					MessageListActivity.class);
			newActivity.putExtra("title", "通知消息");
			startActivity(newActivity);
		}
	}

	/**
	 * 重新加载数据，未登录时转到登录页
	 */
	@Override
	protected void onRestart() {

		// With no user ID the login screen is opened and this activity finished. loadData below
		// still runs, but with the ID empty it skips the statistics request.
		if (GlobalInfo.getInstance(getApplicationContext()).getUserID()
				.equals("")) {
			Intent newActivity = new Intent(getApplicationContext(),
					LoginActivity.class);
			startActivity(newActivity);
			this.finish();
		}

		loadData();
		super.onRestart();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only the down event of the back key is judged. Example: a press at 10000 ms toasts
			// and stores 10000. A second at 11500 is 1500 ms later and falls through to the
			// default back handling. One at 12500 would toast again.
			if ((System.currentTimeMillis() - mExitTime) < 2000) {
				return super.dispatchKeyEvent(event);
			} else {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
				// Returning true consumes the press so the activity stays open.
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

}

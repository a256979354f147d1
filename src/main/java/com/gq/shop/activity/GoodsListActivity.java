/*
 * Shows a shop's goods in four swipeable tabs, each a pull-to-refresh list filled page by page
 * from GoodsHandler requests that differ only in their type parameter. onCreate builds the views
 * through initView, which links a RadioGroup and a ViewPager so each follows the other's
 * selection, then asks for the first page of all four tabs. Each tab has its own list, adapter,
 * loading panel and page counter. A header pull resets that tab's counter to 1 and replaces the
 * list, while a footer pull raises it and appends. Returning to the activity through onRestart
 * reloads every tab from page 1.
 */
package com.gq.shop.activity;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.adapter.GoodsAdapter;
import com.gq.shop.adapter.ViewPagerAdapter;
import com.gq.shop.app.App;
import com.gq.shop.entity.GoodsEntity;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.handler.GoodsHandler;
import com.gq.shop.tool.GlobalInfo;
import com.gq.shop.view.pulltorefresh.PullToRefreshBase;
import com.gq.shop.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GoodsListActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Root of the inflated activity layout; the radio group is looked up through it, while other
	 * views use the activity's own findViewById.
	 */
	private View view;
	private RadioGroup radioGroup;

	/**
	 * Tab one's list, its adapter and the spinner panel shown until the first response arrives;
	 * the same three fields repeat for tabs two to four.
	 */
	private PullToRefreshListView listView1;
	private GoodsAdapter adapter1;
	private LinearLayout loading1;
	
	private PullToRefreshListView listView2;
	private GoodsAdapter adapter2;
	private LinearLayout loading2;
	
	private PullToRefreshListView listView3;
	private GoodsAdapter adapter3;
	private LinearLayout loading3;
	
	private PullToRefreshListView listView4;
	private GoodsAdapter adapter4;
	private LinearLayout loading4;

	private ViewPager viewPager;
	/**
	 * Four separate inflations of one refresh-list layout, one per pager page; they must be
	 * distinct because each holds its own list and panels, which initViewPage1 to initViewPage4
	 * look up inside them.
	 */
	private View viewLayout1, viewLayout2, viewLayout3, viewLayout4;
	/**
	 * Each counter is sent as the page parameter; it starts at 1, is reset to 1 by a header pull,
	 * rises by a footer pull and drops back if that page comes back empty.
	 */
	private int page1 = 1;// 当前页数
	private int page2 = 1;// 当前页数
	private int page3 = 1;// 当前页数
	private int page4 = 1;// 当前页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.activity_goods_list, null);
		setContentView(view);

		// initView must run before the loads, because the loadData callbacks use the lists,
		// adapters and loading panels it assigns.
		initView();
		// All four tabs ask for page 1 at once, so tabs not yet shown are already filled when the
		// user switches to them.
		loadData1(App.ACTION_UP);
		loadData2(App.ACTION_UP);
		loadData3(App.ACTION_UP);
		loadData4(App.ACTION_UP);
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		((TextView) findViewById(R.id.lblCaption)).setText("宝贝管理");

		((ImageView) findViewById(R.id.btnBack)).setOnClickListener(this);

		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		radioGroup.check(R.id.radioButton1);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps each radio button to a pager index. setCurrentItem then fires
				// onPageSelected, which checks the same button again; checking an already checked
				// button raises no new event, so the two listeners do not loop.
				switch (checkedId) {
				case R.id.radioButton1:
					viewPager.setCurrentItem(0);
					break;
				case R.id.radioButton2:
					viewPager.setCurrentItem(1);
					break;
				case R.id.radioButton3:
					viewPager.setCurrentItem(2);
					break;
				case R.id.radioButton4:
					viewPager.setCurrentItem(3);
					break;
				default:
					break;
				}
			}
		});
		LayoutInflater inflater = LayoutInflater.from(this);
		viewLayout1 = inflater.inflate(R.layout.layout_refresh_listview,
				null);
		viewLayout2 = inflater.inflate(R.layout.layout_refresh_listview,
				null);
		viewLayout3 = inflater.inflate(R.layout.layout_refresh_listview,
				null);
		viewLayout4 = inflater.inflate(R.layout.layout_refresh_listview,
				null);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		ArrayList<View> views = new ArrayList<View>();
		views.add(viewLayout1);
		views.add(viewLayout2);
		views.add(viewLayout3);
		views.add(viewLayout4);
		// Pager order equals tab order: index 0 to 3 holds viewLayout1 to viewLayout4 and matches
		// radioButton1 to radioButton4.
		viewPager.setAdapter(new ViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		// Keeps the radio group in step when the user swipes instead of tapping a button.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					radioGroup.check(R.id.radioButton1);
					break;
				case 1:
					radioGroup.check(R.id.radioButton2);
					break;
				case 2:
					radioGroup.check(R.id.radioButton3);
					break;
				case 3:
					radioGroup.check(R.id.radioButton4);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Must follow the inflations above, since each initViewPage method searches its own
		// viewLayout.
		initViewPage1();
		initViewPage2();
		initViewPage3();
		initViewPage4();
		
		// An optional action extra picks the starting tab: "1" opens index 2, the third tab, and
		// "2" opens index 3; any other value, or no extras, leaves the first tab, and the radio
		// group follows through onPageSelected.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			String action=bundle.getString("action");
			if("1".equals(action)){
				viewPager.setCurrentItem(2);
			}
			if("2".equals(action)){
				viewPager.setCurrentItem(3);
			}	
		}
	}

	/**
	 * Sets up tab one: shows the loading panel with its animation running, and attaches an empty
	 * adapter and a refresh listener that pages through loadData1.
	 */
	private void initViewPage1() {
		loading1 = (LinearLayout) viewLayout1.findViewById(R.id.layLoading);
		if (loading1 != null) {
			loading1.setVisibility(View.VISIBLE);
			// The loading image's drawable is cast to Animatable, so the layout must give
			// imgLoading an animatable drawable or this cast throws.
			Animatable animation = (Animatable) ((ImageView) loading1.findViewById(R.id.imgLoading)).getDrawable();
			animation.start();
		}

		listView1 = (PullToRefreshListView) viewLayout1.findViewById(R.id.lstData);
		// BOTH turns on header and footer pulls; onRefresh tells them apart with isHeaderShown.
		listView1.setMode(PullToRefreshBase.Mode.BOTH);
		adapter1 = new GoodsAdapter(this, null);
		listView1.setAdapter(adapter1);
		listView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the pull header with the current date and time, abbreviated, as its
				// last-updated label.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// A header pull reloads from page 1; a footer pull asks for the next page, for
				// example page1 at 3 becomes 4 and page 4 is requested.
				if (refreshView.isHeaderShown()) {
					page1 = 1;
					loadData1(App.ACTION_UP);
				} else {
					page1++;
					loadData1(App.ACTION_DOWN);
				}
			}

		});
	}
	
	/**
	 * Same setup as initViewPage1, bound to tab two, page2 and loadData2.
	 */
	private void initViewPage2() {
		loading2 = (LinearLayout) viewLayout2.findViewById(R.id.layLoading);
		if (loading2 != null) {
			loading2.setVisibility(View.VISIBLE);
			Animatable animation = (Animatable) ((ImageView) loading2.findViewById(R.id.imgLoading)).getDrawable();
			animation.start();
		}

		listView2 = (PullToRefreshListView) viewLayout2.findViewById(R.id.lstData);
		listView2.setMode(PullToRefreshBase.Mode.BOTH);
		adapter2 = new GoodsAdapter(this, null);
		listView2.setAdapter(adapter2);
		listView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				if (refreshView.isHeaderShown()) {
					page2 = 1;
					loadData2(App.ACTION_UP);
				} else {
					page2++;
					loadData2(App.ACTION_DOWN);
				}
			}

		});
	}
	
	/**
	 * Same setup as initViewPage1, bound to tab three, page3 and loadData3.
	 */
	private void initViewPage3() {
		loading3 = (LinearLayout) viewLayout3.findViewById(R.id.layLoading);
		if (loading3 != null) {
			loading3.setVisibility(View.VISIBLE);
			Animatable animation = (Animatable) ((ImageView) loading3.findViewById(R.id.imgLoading)).getDrawable();
			animation.start();
		}

		listView3 = (PullToRefreshListView) viewLayout3.findViewById(R.id.lstData);
		listView3.setMode(PullToRefreshBase.Mode.BOTH);
		adapter3 = new GoodsAdapter(this, null);
		listView3.setAdapter(adapter3);
		listView3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				if (refreshView.isHeaderShown()) {
					page3 = 1;
					loadData3(App.ACTION_UP);
				} else {
					page3++;
					loadData3(App.ACTION_DOWN);
				}
			}

		});
	}
	
	/**
	 * Same setup as initViewPage1, bound to tab four, page4 and loadData4.
	 */
	private void initViewPage4() {
		loading4 = (LinearLayout) viewLayout4.findViewById(R.id.layLoading);
		if (loading4 != null) {
			loading4.setVisibility(View.VISIBLE);
			Animatable animation = (Animatable) ((ImageView) loading4.findViewById(R.id.imgLoading)).getDrawable();
			animation.start();
		}

		listView4 = (PullToRefreshListView) viewLayout4.findViewById(R.id.lstData);
		listView4.setMode(PullToRefreshBase.Mode.BOTH);
		adapter4 = new GoodsAdapter(this, null);
		listView4.setAdapter(adapter4);
		listView4.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				if (refreshView.isHeaderShown()) {
					page4 = 1;
					loadData4(App.ACTION_UP);
				} else {
					page4++;
					loadData4(App.ACTION_DOWN);
				}
			}

		});
	}

	// 加载数据
	public void loadData1(final String action) {
		// 请求参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Each request carries the shop id from GlobalInfo, the tab's current page and a type
		// value; tab one sends an empty type, tabs two to four send "1", "2" and "3".
		nameValuePairs.add(new BasicNameValuePair("shopid", GlobalInfo.getInstance(getApplicationContext()).getUserID()));
		nameValuePairs.add(new BasicNameValuePair("page", Integer
				.toString(page1)));
		nameValuePairs.add(new BasicNameValuePair("type", ""));
		// A new handler is built per call; the listener below runs when it pushes the result list,
		// and handler.Start() sends the request.
		GoodsHandler handler = new GoodsHandler(this,
				nameValuePairs);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<GoodsEntity>() {
			@Override
			public void onPushDataEvent(List<GoodsEntity> list) {
				// Any response hides the first-load spinner and ends the pull animation, whichever
				// direction started it.
				loading1.setVisibility(View.GONE);
				listView1.onRefreshComplete();

				// Only ACTION_UP loads clear the adapter and decide the no-data panel. ACTION_DOWN
				// pages are appended, and an empty one leaves both the list and the panel as they
				// were and is not counted, so the next pull asks for it again. list must not be null
				// here.
				if (action == App.ACTION_UP) {
					adapter1.Clear();

					if (list.size() == 0) {
						((LinearLayout) viewLayout1
								.findViewById(R.id.layNoData))
								.setVisibility(View.VISIBLE);
					} else {
						((LinearLayout) viewLayout1
								.findViewById(R.id.layNoData))
								.setVisibility(View.GONE);
					}
				} else if (list.size() == 0) {
					page1--;
				}
				// For an up load this refills the cleared adapter; for a down load it appends
				// after rows already shown. An empty list adds nothing, but the notify still runs.
				adapter1.addList(list);
				adapter1.notifyDataSetChanged();
			}
		});
		handler.Start();
	}
	
	// 重新加载
	public void reLoadData() {
		// Each counter is reset before its load, because loadData reads the counter when building
		// the page parameter.
		page1 = 1;// 重置当前页数
		loadData1(App.ACTION_UP);
		page2 = 1;// 重置当前页数
		loadData2(App.ACTION_UP);
		page3 = 1;// 重置当前页数
		loadData3(App.ACTION_UP);
		page4 = 1;// 重置当前页数
		loadData4(App.ACTION_UP);
	}

	// 加载数据
	public void loadData2(final String action) {
		// 请求参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("shopid", GlobalInfo.getInstance(getApplicationContext()).getUserID()));
		nameValuePairs.add(new BasicNameValuePair("page", Integer
				.toString(page2)));
		// Tab two differs from tab one only in sending type "1" and using its own counter, views
		// and adapter.
		nameValuePairs.add(new BasicNameValuePair("type", "1"));
		GoodsHandler handler = new GoodsHandler(this,
				nameValuePairs);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<GoodsEntity>() {
			@Override
			public void onPushDataEvent(List<GoodsEntity> list) {
				loading2.setVisibility(View.GONE);
				listView2.onRefreshComplete();

				// Same rules as loadData1: only an up load clears the adapter and sets the no-data
				// panel, and an empty down page takes back the counter increase.
				if (action == App.ACTION_UP) {
					adapter2.Clear();

					if (list.size() == 0) {
						((LinearLayout) viewLayout2
								.findViewById(R.id.layNoData))
								.setVisibility(View.VISIBLE);
					} else {
						((LinearLayout) viewLayout2
								.findViewById(R.id.layNoData))
								.setVisibility(View.GONE);
					}
				} else if (list.size() == 0) {
					page2--;
				}
				adapter2.addList(list);
				adapter2.notifyDataSetChanged();
			}
		});
		handler.Start();
	}
	
	// 加载数据
	public void loadData3(final String action) {
		// 请求参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("shopid", GlobalInfo.getInstance(getApplicationContext()).getUserID()));
		nameValuePairs.add(new BasicNameValuePair("page", Integer
				.toString(page3)));
		// Tab three sends type "2"; the callback follows the same rules as loadData1 with page3,
		// adapter3 and viewLayout3.
		nameValuePairs.add(new BasicNameValuePair("type", "2"));
		GoodsHandler handler = new GoodsHandler(this,
				nameValuePairs);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<GoodsEntity>() {
			@Override
			public void onPushDataEvent(List<GoodsEntity> list) {
				loading3.setVisibility(View.GONE);
				listView3.onRefreshComplete();

				if (action == App.ACTION_UP) {
					adapter3.Clear();

					if (list.size() == 0) {
						((LinearLayout) viewLayout3
								.findViewById(R.id.layNoData))
								.setVisibility(View.VISIBLE);
					} else {
						((LinearLayout) viewLayout3
								.findViewById(R.id.layNoData))
								.setVisibility(View.GONE);
					}
				} else if (list.size() == 0) {
					page3--;
				}
				adapter3.addList(list);
				adapter3.notifyDataSetChanged();
			}
		});
		handler.Start();
	}

	// 加载数据
	public void loadData4(final String action) {
		// 请求参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("shopid", GlobalInfo.getInstance(getApplicationContext()).getUserID()));
		nameValuePairs.add(new BasicNameValuePair("page", Integer
				.toString(page4)));
		// Tab four sends type "3"; the callback follows the same rules as loadData1 with page4,
		// adapter4 and viewLayout4.
		nameValuePairs.add(new BasicNameValuePair("type", "3"));
		GoodsHandler handler = new GoodsHandler(this,
				nameValuePairs);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<GoodsEntity>() {
			@Override
			public void onPushDataEvent(List<GoodsEntity> list) {
				loading4.setVisibility(View.GONE);
				listView4.onRefreshComplete();

				if (action == App.ACTION_UP) {
					adapter4.Clear();

					if (list.size() == 0) {
						((LinearLayout) viewLayout4
								.findViewById(R.id.layNoData))
								.setVisibility(View.VISIBLE);
					} else {
						((LinearLayout) viewLayout4
								.findViewById(R.id.layNoData))
								.setVisibility(View.GONE);
					}
				} else if (list.size() == 0) {
					page4--;
				}
				adapter4.addList(list);
				adapter4.notifyDataSetChanged();
			}
		});
		handler.Start();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here; it closes the activity.
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Every return from the stopped state reloads all four tabs from page 1 and replaces their
		// lists, so rows added by footer pulls are dropped.
		reLoadData();
	}
}

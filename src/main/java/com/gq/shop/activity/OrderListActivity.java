/*
 * Shows the signed-in user's orders on four swipeable tabs, each a pull-to-refresh list with its
 * own OrderAdapter and page counter. A RadioGroup and a ViewPager keep each other on the same tab
 * through two listeners with matching index mappings. Each loadData method sends the user ID, its
 * tab's page number and a type code ("", "1", "2", "3" for tabs 0 to 3) through an OrderHandler.
 * The result comes back in a callback that hides the tab's spinner, ends the pull animation, and
 * either replaces or extends the list. A pull from the top reloads page 1; a pull from the bottom
 * fetches the next page. onCreate and onRestart load all four tabs.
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
import com.gq.shop.adapter.OrderAdapter;
import com.gq.shop.adapter.ViewPagerAdapter;
import com.gq.shop.app.App;
import com.gq.shop.entity.OrderEntity;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.handler.OrderHandler;
import com.gq.shop.tool.GlobalInfo;
import com.gq.shop.view.pulltorefresh.PullToRefreshBase;
import com.gq.shop.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {

	private RadioGroup radioGroup;
	/**
	 * Pages of the ViewPager in index order; index 0 is viewLayout1, and the loadData callbacks
	 * look up layNoData inside these views.
	 */
	private View viewLayout1, viewLayout2, viewLayout3, viewLayout4,
			viewLayout5;
	private ViewPager viewPager;
	private View view;

	/**
	 * One 1-based page number per list, read when the request parameters are built. A header pull
	 * resets it to 1, a footer pull adds 1, and an empty load-more takes 1 back.
	 */
	private int page1 = 1, page2 = 1, page3 = 1, page4 = 1, page5 = 1;
	private OrderAdapter adapter1, adapter2, adapter3, adapter4, adapter5;

	private LinearLayout loading1, loading2, loading3, loading4, loading5;
	private PullToRefreshListView listView1, listView2, listView3, listView4,
			listView5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.activity_order, null);
		setContentView(view);
		initView();
		// initView must run first: the load callbacks use the loading, listView and adapter fields
		// it assigns. ACTION_UP makes each first response clear its adapter and decide whether the
		// no-data view shows.
		loadData1(App.ACTION_UP);
		loadData2(App.ACTION_UP);
		loadData3(App.ACTION_UP);
		loadData4(App.ACTION_UP);
	}

	private void initView() {
		((TextView) this.findViewById(R.id.lblCaption)).setText("订单管理");
		((ImageView) this.findViewById(R.id.btnBack))
				.setOnClickListener(this);

		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		// The button is checked before the listener is attached. viewPager is still unassigned
		// here, and the listener dereferences it.
		radioGroup.check(R.id.radioButton1);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// Button to page mapping; it must mirror the switch in onPageSelected, or
						// tapping a tab and swiping to it would select different things.
						switch (checkId) {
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
						}
					}
				});

		LayoutInflater inflater = LayoutInflater.from(this);
		// All four pages inflate the same layout, so lstData, layLoading and layNoData are looked
		// up inside each page's own view rather than through the activity.
		viewLayout1 = inflater.inflate(R.layout.layout_refresh_listview, null);
		viewLayout2 = inflater.inflate(R.layout.layout_refresh_listview, null);
		viewLayout3 = inflater.inflate(R.layout.layout_refresh_listview, null);
		viewLayout4 = inflater.inflate(R.layout.layout_refresh_listview, null);

		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		ArrayList<View> viewContainter = new ArrayList<View>();
		viewContainter.add(viewLayout1);
		viewContainter.add(viewLayout2);
		viewContainter.add(viewLayout3);
		viewContainter.add(viewLayout4);
		// List order fixes the page index: page 0 uses loadData1 (type ""), page 1 loadData2 (type
		// "1"), page 2 loadData3 (type "2"), page 3 loadData4 (type "3").
		viewPager.setAdapter(new ViewPagerAdapter(viewContainter));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the radio buttons in step when the user swipes. The page listener is
				// attached before the extras check below, so a jump to page 2 there also checks
				// radioButton3.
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
				}
			}
		});

		initViewPage1();
		initViewPage2();
		initViewPage3();
		initViewPage4();

		// An "action" extra of "1" opens the third tab (index 2, type "2"); any other value, or no
		// extras at all, leaves the first tab showing.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String action = bundle.getString("action");
			if ("1".equals(action))
				viewPager.setCurrentItem(2);
		}
	}

	/**
	 * Starts the first page's spinner and wires its list for pulls at both ends. The imgLoading
	 * drawable is cast to Animatable, so the layout must give it an animatable drawable.
	 */
	private void initViewPage1() {
		loading1 = (LinearLayout) viewLayout1.findViewById(R.id.layLoading);
		// The spinner is shown and started only when the page layout contains layLoading;
		// loadData1's callback hides it again.
		if (loading1 != null) {
			loading1.setVisibility(View.VISIBLE);
			ImageView image = (ImageView) loading1.findViewById(R.id.imgLoading);
			Animatable animDrawable = (Animatable) image.getDrawable();
			animDrawable.start();
		}

		listView1 = (PullToRefreshListView) viewLayout1.findViewById(R.id.lstData);
		listView1.setMode(PullToRefreshBase.Mode.BOTH);

		adapter1 = new OrderAdapter(this, null);
		listView1.setAdapter(adapter1);
		listView1
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The "last updated" label records the time of this pull, abbreviated, for
						// example "Mar 5, 3:04 PM".
						String label = DateUtils
								.formatDateTime(
										getApplicationContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						// A header pull restarts at page 1 and replaces the list. A footer pull
						// advances the counter before loading, so with page1 at 2 the request asks
						// for page 3.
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
	 * Same wiring as initViewPage1 for the second page; pulls drive page2 and loadData2.
	 */
	private void initViewPage2() {
		loading2 = (LinearLayout) viewLayout2.findViewById(R.id.layLoading);
		if (loading2 != null) {
			loading2.setVisibility(View.VISIBLE);
			ImageView image = (ImageView) loading2.findViewById(R.id.imgLoading);
			Animatable animDrawable = (Animatable) image.getDrawable();
			animDrawable.start();
		}

		listView2 = (PullToRefreshListView) viewLayout2.findViewById(R.id.lstData);
		listView2.setMode(PullToRefreshBase.Mode.BOTH);

		adapter2 = new OrderAdapter(this, null);
		listView2.setAdapter(adapter2);
		listView2
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils
								.formatDateTime(
										getApplicationContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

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
	 * Same wiring as initViewPage1 for the third page; pulls drive page3 and loadData3.
	 */
	private void initViewPage3() {
		loading3 = (LinearLayout) viewLayout3.findViewById(R.id.layLoading);
		if (loading3 != null) {
			loading3.setVisibility(View.VISIBLE);
			ImageView image = (ImageView) loading3.findViewById(R.id.imgLoading);
			Animatable animDrawable = (Animatable) image.getDrawable();
			animDrawable.start();
		}
		
		listView3 = (PullToRefreshListView) viewLayout3.findViewById(R.id.lstData);
		listView3.setMode(PullToRefreshBase.Mode.BOTH);

		adapter3 = new OrderAdapter(this, null);
		listView3.setAdapter(adapter3);
		listView3
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils
								.formatDateTime(
										getApplicationContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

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
	 * Same wiring as initViewPage1 for the fourth page; pulls drive page4 and loadData4.
	 */
	private void initViewPage4() {
		loading4 = (LinearLayout) viewLayout4.findViewById(R.id.layLoading);
		if (loading4 != null) {
			loading4.setVisibility(View.VISIBLE);
			ImageView image = (ImageView) loading4.findViewById(R.id.imgLoading);
			Animatable animDrawable = (Animatable) image.getDrawable();
			animDrawable.start();
		}
		
		listView4 = (PullToRefreshListView) viewLayout4.findViewById(R.id.lstData);
		listView4.setMode(PullToRefreshBase.Mode.BOTH);

		adapter4 = new OrderAdapter(this, null);
		listView4.setAdapter(adapter4);
		listView4
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils
								.formatDateTime(
										getApplicationContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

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
	
	private void initViewPage5() {
		loading5 = (LinearLayout) viewLayout5.findViewById(R.id.layLoading);

		listView5 = (PullToRefreshListView) viewLayout5.findViewById(R.id.lstData);
		listView5.setMode(PullToRefreshBase.Mode.BOTH);

		adapter5 = new OrderAdapter(this, null);
		listView5.setAdapter(adapter5);
		listView5
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils
								.formatDateTime(
										getApplicationContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						if (refreshView.isHeaderShown()) {
							page5 = 1;
							loadData5(App.ACTION_UP);
						} else {
							page5++;
							loadData5(App.ACTION_DOWN);
						}
					}
				});
	}

	/**
	 * Requests one page of all orders (empty type) for the first tab. page1 is read here, so
	 * callers set it before calling. Clearing happens in the callback rather than before the
	 * request, so the old rows stay visible until the new page arrives.
	 */
	public void loadData1(final String action) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", GlobalInfo.getInstance(
				getApplicationContext()).getUserID()));
		params.add(new BasicNameValuePair("page", Integer.toString(page1)));
		params.add(new BasicNameValuePair("type", ""));
		OrderHandler handler = new OrderHandler(this, params);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<OrderEntity>() {
			@Override
			public void onPushDataEvent(List<OrderEntity> al) {
				loading1.setVisibility(View.GONE);
				listView1.onRefreshComplete();
				// A refresh empties the adapter first, then shows layNoData only when the fresh
				// page has no orders. A load-more never touches the no-data view.
				if (action == App.ACTION_UP) {
					adapter1.Clear();
					if (al.size() == 0) {
						viewLayout1.findViewById(R.id.layNoData).setVisibility(
								View.VISIBLE);
					} else {
						viewLayout1.findViewById(R.id.layNoData).setVisibility(
								View.GONE);
					}
				} else if (al.size() == 0) {
					page1--;
				}

				// On a load-more, an empty response appends nothing, and the counter goes back to
				// the last page, so the next pull asks for this page again.
				adapter1.addList(al);
				adapter1.notifyDataSetChanged();
			}
		});
		// The listener is registered before Start so the callback is in place when results come
		// back.
		handler.Start();
	}

	/**
	 * Same flow as loadData1 for the second tab, with type "1" and page2.
	 */
	public void loadData2(final String action) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", GlobalInfo.getInstance(
				getApplicationContext()).getUserID()));
		params.add(new BasicNameValuePair("page", Integer.toString(page2)));
		params.add(new BasicNameValuePair("type", "1"));
		OrderHandler handler = new OrderHandler(this, params);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<OrderEntity>() {
			@Override
			public void onPushDataEvent(List<OrderEntity> al) {
				loading2.setVisibility(View.GONE);
				listView2.onRefreshComplete();
				if (action == App.ACTION_UP) {
					adapter2.Clear();
					if (al.size() == 0) {
						viewLayout2.findViewById(R.id.layNoData).setVisibility(
								View.VISIBLE);
					} else {
						viewLayout2.findViewById(R.id.layNoData).setVisibility(
								View.GONE);
					}
				} else if (al.size() == 0) {
					page2--;
				}

				adapter2.addList(al);
				adapter2.notifyDataSetChanged();
			}
		});
		handler.Start();
	}

	/**
	 * Same flow as loadData1 for the third tab, with type "2" and page3.
	 */
	public void loadData3(final String action) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", GlobalInfo.getInstance(
				getApplicationContext()).getUserID()));
		params.add(new BasicNameValuePair("page", Integer.toString(page3)));
		params.add(new BasicNameValuePair("type", "2"));
		OrderHandler handler = new OrderHandler(this, params);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<OrderEntity>() {
			@Override
			public void onPushDataEvent(List<OrderEntity> al) {
				loading3.setVisibility(View.GONE);
				listView3.onRefreshComplete();
				if (action == App.ACTION_UP) {
					adapter3.Clear();
					if (al.size() == 0) {
						viewLayout3.findViewById(R.id.layNoData).setVisibility(
								View.VISIBLE);
					} else {
						viewLayout3.findViewById(R.id.layNoData).setVisibility(
								View.GONE);
					}
				} else if (al.size() == 0) {
					page3--;
				}

				adapter3.addList(al);
				adapter3.notifyDataSetChanged();
			}
		});
		handler.Start();
	}

	/**
	 * Same flow as loadData1 for the fourth tab, with type "3" and page4.
	 */
	public void loadData4(final String action) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", GlobalInfo.getInstance(
				getApplicationContext()).getUserID()));
		params.add(new BasicNameValuePair("page", Integer.toString(page4)));
		params.add(new BasicNameValuePair("type", "3"));
		OrderHandler handler = new OrderHandler(this, params);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<OrderEntity>() {
			@Override
			public void onPushDataEvent(List<OrderEntity> al) {
				loading4.setVisibility(View.GONE);
				listView4.onRefreshComplete();
				if (action == App.ACTION_UP) {
					adapter4.Clear();
					if (al.size() == 0) {
						viewLayout4.findViewById(R.id.layNoData).setVisibility(
								View.VISIBLE);
					} else {
						viewLayout4.findViewById(R.id.layNoData).setVisibility(
								View.GONE);
					}
				} else if (al.size() == 0) {
					page4--;
				}

				adapter4.addList(al);
				adapter4.notifyDataSetChanged();
			}
		});
		handler.Start();
	}
	
	public void loadData5(final String action) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", GlobalInfo.getInstance(
				getApplicationContext()).getUserID()));
		params.add(new BasicNameValuePair("page", Integer.toString(page5)));
		params.add(new BasicNameValuePair("type", "4"));
		OrderHandler handler = new OrderHandler(this, params);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<OrderEntity>() {
			@Override
			public void onPushDataEvent(List<OrderEntity> al) {
				loading5.setVisibility(View.GONE);
				listView5.onRefreshComplete();
				if (action == App.ACTION_UP) {
					adapter5.Clear();
					if (al.size() == 0) {
						viewLayout5.findViewById(R.id.layNoData).setVisibility(
								View.VISIBLE);
					} else {
						viewLayout5.findViewById(R.id.layNoData).setVisibility(
								View.GONE);
					}
				} else if (al.size() == 0) {
					page5--;
				}

				adapter5.addList(al);
				adapter5.notifyDataSetChanged();
			}
		});
		handler.Start();
	}

	/**
	 * Each counter is reset before its load because the loadData methods read it when building
	 * parameters. Otherwise a list scrolled to page 3 would be refreshed with page 3 as its only
	 * content.
	 */
	public void reLoadData() {
		page1 = 1;
		loadData1(App.ACTION_UP);
		page2 = 1;
		loadData2(App.ACTION_UP);
		page3 = 1;
		loadData3(App.ACTION_UP);
		page4 = 1;
		loadData4(App.ACTION_UP);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow in the caption bar closes this screen.
		case R.id.btnBack:
			this.finish();
			break;
		}
	}

	/**
	 * Called only when the activity returns from being stopped, not on first launch, so orders
	 * changed on another screen show up without repeating the load from onCreate.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		reLoadData();
	}
}

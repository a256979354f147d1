/*
 * Renders the app's list adapters by calling getView directly, without a list widget, on a bare
 * activity with a LinearLayout as parent. FrameAdapter is subclassed to show that it substitutes a
 * single "暂无数据" row for an empty list and defers to getFrameView once there is data.
 * PackageAdapter and OrderConfirmAdapter are given hand-built entities. Their text fields are read
 * through ShopTestCase.text, which here joins the texts of several ids with "/".
 */
package com.gq.shop.adapter;

import static com.gq.shop.ShopTestCase.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.entity.PackageEntity;
import com.gq.shop.entity.ShoppingCartEntity;
import com.gq.shop.entity.ShoppingCartGoodsEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	/**
	 * setup takes the activity through its create/start/resume lifecycle, so views inflated with
	 * it get a fully set-up context.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * A plain parent for the getView calls; this test never adds the rows to it.
	 */
	private final ViewGroup parent = new LinearLayout(activity);

	@Test
	public void frameAdapterShowsOneNoDataRowUntilItHasData() {
		final List<String> list = new ArrayList<String>();
		// getFrameView returns a TextView holding the list entry; getItem and getItemId are
		// minimal stubs the adapter type requires.
		FrameAdapter adapter = new FrameAdapter(activity, list) {
			public View getFrameView(int position, View convertView, ViewGroup parent) {
				TextView row = new TextView(activity);
				row.setText(list.get(position));
				return row;
			}
			public Object getItem(int position) {
				return null;
			}
			public long getItemId(int position) {
				return position;
			}
		};
		// An empty list still reports a count of 1 for the no-data row. That row is a ViewGroup
		// whose first child holds the text.
		assertEquals(1, adapter.getCount());
		assertEquals("暂无数据", ((TextView) ((ViewGroup) adapter.getView(0, null, parent)).getChildAt(0)).getText().toString());
		list.addAll(Arrays.asList("苏打饼干", "果汁"));
		// Adding to the list the adapter was given raises the count to 2 without any notify call,
		// so the adapter reads that list on every call.
		assertEquals(2, adapter.getCount());
		// With data present, getView returns getFrameView's TextView itself, unwrapped.
		assertEquals("果汁", ((TextView) adapter.getView(1, null, parent)).getText().toString());
	}

	private static PackageEntity pack(String title, String amount, String contents, boolean select) {
		PackageEntity p = new PackageEntity();
		p.setTitle(title);
		p.setAmount(amount);
		p.setContents(contents);
		p.setSelect(select);
		return p;
	}

	/**
	 * Returns the resource id the chkSelect drawable was created from, so a row can be compared
	 * against the selected and unselected icons.
	 */
	private static int check(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.chkSelect)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void packageAdapterRendersRowsWithTheirCheckImage() {
		PackageAdapter packages = new PackageAdapter(activity,
				Arrays.asList(pack("基础套餐", "12.5", "饼干两包", false), pack("超值套餐", "30", "饼干、果汁", true)));
		View row = packages.getView(0, null, parent);
		// The amount gets a "￥" prefix and is otherwise shown as given: "12.5" stays "12.5" and is
		// not padded to two places.
		assertEquals("基础套餐/￥12.5/饼干两包", text(row, R.id.lblTitle, R.id.lblAmount, R.id.lblContent));
		assertEquals(R.drawable.icon_checkbox_unselected, check(row));
		// Passing the first row back as convertView checks that a recycled row is fully rewritten,
		// including its check image flipping to selected.
		row = packages.getView(1, row, parent);
		assertEquals("超值套餐/￥30/饼干、果汁", text(row, R.id.lblTitle, R.id.lblAmount, R.id.lblContent));
		assertEquals(R.drawable.icon_checkbox_selected, check(row));
	}

	@Test
	public void orderConfirmAdapterRendersEachShopWithItsGoods() {
		ShoppingCartGoodsEntity goods = new ShoppingCartGoodsEntity();
		goods.setGoodsName("橙汁");
		goods.setPrice("6.00");
		goods.setBuyCount("3");
		goods.setImageUrl("");
		ShoppingCartEntity shop = new ShoppingCartEntity();
		shop.setShopName("测试小店");
		shop.setAmount("37.80");
		shop.setExpressFee("5.00");
		shop.setAmountToFreeExpressFee("50.00");
		shop.setGoods(Arrays.asList(goods, goods));
		View row = new OrderConfirmAdapter(activity, Arrays.asList(shop), "").getView(0, null, parent);
		// lblCount shows 2, the number of goods entries. It is not the sum of their buy counts,
		// which would be 3 + 3 = 6.
		assertEquals("测试小店/2/￥37.80/￥5.00/50.00", text(row, R.id.lblShopName, R.id.lblCount, R.id.lblAmount,
				R.id.lblExpressFee, R.id.lblAmountToFreeExpressFee));
		ListAdapter detail = ((ListView) row.findViewById(R.id.detailView)).getAdapter();
		assertEquals(2, detail.getCount());
		// Each detail row shows the price with a "￥" prefix and the buy count as "x3".
		assertEquals("橙汁/￥6.00/x3", text(detail.getView(0, null, parent), R.id.lblGoodsName, R.id.lblPrice, R.id.lblCount));
	}
}

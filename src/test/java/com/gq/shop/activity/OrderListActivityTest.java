/*
 * Drives OrderListActivity under Robolectric against the shop server that ShopTestCase provides.
 * One test logs in and finds order 202406010501 in the picking tab. It checks the row's fields and
 * opens the order's details, then advances the order through a confirm dialog and finds it again
 * in the delivery tab. The other test starts the activity with an "action" extra and checks which
 * tab comes up selected. The helper tab must run before row: it idles the main looper, so the
 * pager has laid out the chosen page before row scans that page's list.
 */
package com.gq.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;
import com.gq.shop.view.NoScrollListView;
import com.gq.shop.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderListActivityTest extends ShopTestCase {

	/** The list of the tab whose radio button is tapped (the pager page laid out at the current item). */
	static ListView tab(OrderListActivity a, int radio) {
		// Clicking the radio button only queues the page change. Idling the main looper runs that
		// change and the layout, so the children's left edges reflect the new current item.
		a.findViewById(radio).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		// ViewPager children are not kept in page order, so the page actually shown is found by
		// position. It is the child whose left edge equals currentItem × width; for example, item
		// 2 on a 480-wide pager sits at left 960. The loop ends only by returning.
		for (int i = 0;; i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getCurrentItem() * pager.getWidth())
				return ((PullToRefreshListView) page.findViewById(R.id.lstData)).getRefreshableView();
		}
	}

	/** The shown row of that order number, or null. */
	static View row(ListView list, String orderNo) {
		// Only rows that are currently laid out are scanned, so an order scrolled off screen gives
		// null just as a missing one does. Rows without lblOrderNo, such as the pull header, are
		// skipped by the null check.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView no = (TextView) list.getChildAt(i).findViewById(R.id.lblOrderNo);
			if (no != null && no.getText().toString().equals(orderNo))
				return list.getChildAt(i);
		}
		return null;
	}

	@Test
	public void rowShowsOrderAndAdvancesIt() throws Exception {
		// Logs in first, so the activity starts with a user session.
		login(PHONE, PASSWORD);
		OrderListActivity a = start(OrderListActivity.class, null);
		final ListView picking = tab(a, R.id.radioButton2);
		assertEquals("待配货", text(a, R.id.radioButton2));
		// The list fills asynchronously from the server, so the test polls until the order's row
		// is shown.
		waitFor(() -> row(picking, "202406010501") != null);
		// The count of 2 is the pull-to-refresh header plus this single order.
		assertEquals(2, picking.getCount()); // the pull header and the one order in status 1
		View row = row(picking, "202406010501");
		assertEquals("待开始配货", text(row, R.id.lblOrderStatus));
		// The lookup starts at lblAmount's parent, which confines it to the row's totals area.
		// Searching from the row itself would return the first lblCount found anywhere in it.
		assertEquals("3", text((View) row.findViewById(R.id.lblAmount).getParent(), R.id.lblCount));
		assertEquals("￥29.30", text(row, R.id.lblAmount));
		NoScrollListView details = (NoScrollListView) row.findViewById(R.id.detailView);
		assertEquals(2, details.getChildCount());
		assertEquals("苏打饼干", text(details.getChildAt(0), R.id.lblGoodsName));

		// Tapping detail item 1 opens OrderInfoActivity. The extra "orderid" carries "501", the
		// order's id rather than its order number.
		details.performItemClick(details.getChildAt(1), 1, 1);
		Intent info = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("501", info.getStringExtra("orderid"));

		assertEquals("开始配货", text(row, R.id.btnButton2));
		row.findViewById(R.id.btnButton2).performClick();
		// The advance button only opens a confirm dialog; the status change is sent when the
		// dialog's confirm button is tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		// On success a toast appears and the order leaves status 1. The list then holds only the
		// pull header, so its count is 1.
		waitFor(() -> "处理成功~".equals(ShadowToast.getTextOfLatestToast()) && picking.getCount() == 1);
		// The advanced order is expected to load into the delivery tab, this time with the "start
		// delivery" action.
		final ListView delivering = tab(a, R.id.radioButton3);
		assertEquals("待配送", text(a, R.id.radioButton3));
		waitFor(() -> row(delivering, "202406010501") != null);
		row = row(delivering, "202406010501");
		assertEquals("待开始配送", text(row, R.id.lblOrderStatus));
		assertEquals("开始配送", text(row, R.id.btnButton2));
	}

	@Test
	public void confirmTileOpensDeliveryTab() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
		// The extra action "1" makes the activity open on pager item 2 with radioButton3 checked.
		// No login is needed for this.
		OrderListActivity a = start(OrderListActivity.class, intent.putExtra("action", "1"));
		assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		assertTrue(((RadioButton) a.findViewById(R.id.radioButton3)).isChecked());
	}
}

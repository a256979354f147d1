/*
 * Tests the order detail screen for order 501. open() starts it with the "orderid" extra and waits
 * until the order number appears. The first test checks the shown fields, advances the status with
 * the main button, then cancels with the first bottom button; each action is confirmed in a
 * dialog. The second test opens the same order twice to show the server refuses a step sent from
 * an out-of-date screen.
 */
package com.gq.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderInfoActivityTest extends ShopTestCase {

	static OrderInfoActivity open(String orderId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class);
		final OrderInfoActivity a = start(OrderInfoActivity.class, intent.putExtra("orderid", orderId));
		waitFor(() -> !text(a, R.id.lblOrderNo).isEmpty());
		return a;
	}

	static void tapAndConfirm(View button) {
		button.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
	}

	@Test
	public void showsOrderAdvancesAndCancelsIt() throws Exception {
		final OrderInfoActivity a = open("501");
		final View v = a.getWindow().getDecorView();
		assertEquals("202406010501", text(v, R.id.lblOrderNo));
		assertEquals("李四", text(v, R.id.lblName));
		assertEquals("13700000000", text(v, R.id.lblPhone));
		assertEquals("阳光小区1栋101", text(v, R.id.lblAddress));
		assertEquals("测试小店", text(v, R.id.lblShopName));
		assertEquals("￥29.30", text(v, R.id.lblAmount));
		assertEquals("￥0.00", text(v, R.id.lblOffsetAmount));
		assertEquals("运费：￥5.00", text(v, R.id.lblAmountToFreeExpressFee));
		// The free-shipping label must be the only child of its parent.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.lblAmountToFreeExpressFee).getParent()).getChildCount());
		// The order time appears in two places and both must match.
		assertEquals(text(v, R.id.lblOrderTime), text(v, R.id.lblOrderTime2));
		assertFalse(text(v, R.id.lblPayTime).isEmpty());
		assertEquals("待开始配货", text(v, R.id.lblOrderStatus));
		final ListView details = (ListView) a.findViewById(R.id.detailView);
		assertEquals(2, details.getCount());

		tapAndConfirm(a.findViewById(R.id.lblButtonText));
		// Advancing from status 1 to 2 changes both the status text and the main button's caption.
		waitFor(() -> text(v, R.id.lblOrderStatus).equals("待开始配送"));
		assertEquals("开始配送", text(v, R.id.lblButtonText));
		assertEquals(2, details.getCount()); // a reload replaces the detail rows

		ViewGroup bottom = (ViewGroup) a.findViewById(R.id.layBottom);
		tapAndConfirm(bottom.getChildAt(0)); // 取消订单
		waitFor(() -> text(v, R.id.lblOrderStatus).equals("已取消"));
		assertEquals("您已经成功取消订单。", ShadowToast.getTextOfLatestToast());
		// A cancelled order hides the whole bottom bar, and the detail list keeps its 2 rows.
		assertEquals(View.GONE, bottom.getVisibility());
		assertEquals(2, details.getCount());
	}

	@Test
	public void staleStepIsRefused() throws Exception {
		// Both screens load order 501 in status 1; once first has advanced it, stale still sends
		// the step from status 1.
		OrderInfoActivity first = open("501"), stale = open("501");
		tapAndConfirm(first.findViewById(R.id.lblButtonText));
		waitFor(() -> "处理成功~".equals(ShadowToast.getTextOfLatestToast()));
		tapAndConfirm(stale.findViewById(R.id.lblButtonText)); // sends 1→2 again
		waitFor(() -> "处理失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		// The refused step leaves the second screen showing its old status.
		assertEquals("待开始配货", text(stale, R.id.lblOrderStatus));
	}
}

/*
 * Exercises the message list and the message type screen. The list takes its caption from the
 * "title" extra and loads pages of ten into a PullToRefreshListView whose position 0 is the pull
 * header. Tapping a message opens OrderInfoActivity only when the message is tied to an order. A
 * pull up at the bottom appends page 2, and a pull down at the top reloads page 1. The type screen
 * starts the list with the entry's caption as its title.
 */
package com.gq.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;
import com.gq.shop.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MessageListActivityTest extends ShopTestCase {

	@Test
	public void listsPagesAndOpensOrderMessages() throws Exception {
		// Drops the HomeActivity intent left by login, so later getNextStartedActivity calls see
		// only what the list starts.
		shadowOf(login(PHONE, PASSWORD)).clearNextStartedActivities();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class);
		MessageListActivity a = start(MessageListActivity.class, intent.putExtra("title", "通知消息"));
		assertEquals("通知消息", text(a, R.id.lblCaption));
		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.lstData);
		final ListView list = pull.getRefreshableView();
		waitFor(() -> list.getCount() == 11); // the pull header and the first page of 10
		// Child indexes match list positions here because the list sits at the top and child 0 is
		// the header.
		View first = list.getChildAt(1), second = list.getChildAt(2);
		assertEquals("新订单提醒", text(first, R.id.lblTitle));
		assertEquals("您有一个新订单，请及时配货。", text(first, R.id.lblContent));
		assertEquals("商品审核失败", text(second, R.id.lblTitle));
		assertEquals("2024-05-18 10:00:00", text(second, R.id.lblTime));

		list.performItemClick(first, 1, 1);
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderInfoActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("501", order.getStringExtra("orderid"));
		// The review-failure message carries no order, so tapping it starts nothing.
		list.performItemClick(second, 2, 2);
		assertNull(shadowOf(a).getNextStartedActivity());

		list.setSelection(10);
		// Idling the main looper runs the layout, so the selected row is on screen before the drag
		// begins.
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, 300, 200); // pull up at the bottom: page 2 is appended
		// 13 is the header plus the first 10 rows plus the 2 rows of page 2.
		waitFor(() -> list.getCount() == 13);
		list.setSelection(12);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-05-01 09:00:00", text(list.getChildAt(list.getChildCount() - 1), R.id.lblTime));
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, 100, 200); // pull down at the top: page 1 again
		waitFor(() -> list.getCount() == 11);
	}

	@Test
	public void typeScreenOpensTheList() {
		MessageTypeActivity a = start(MessageTypeActivity.class, null);
		// Relies on layout order: child 1 of the content root is the entry tapped below.
		ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(1).performClick(); // 通知消息
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("通知消息", next.getStringExtra("title"));
	}
}

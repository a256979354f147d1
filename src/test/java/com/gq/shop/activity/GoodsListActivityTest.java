/*
 * Drives GoodsListActivity end to end against the seeded shop server. tapTile logs in and captures
 * the intent a Home tile fires, and that intent starts the list screen so its extra chooses the
 * opening tab. The helpers read the four tab views by reflection, reach each tab's
 * PullToRefreshListView, and shift every row index by one because adapter position 0 is the pull
 * header. Rows, toasts and dialog dismissals arrive only after background requests answer, so
 * checks poll with waitFor. shelveAndDelete changes the seed, so its later checks depend on its
 * earlier steps running in order.
 */
package com.gq.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;
import com.gq.shop.view.pulltorefresh.PullToRefreshListView;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GoodsListActivityTest extends ShopTestCase {

	/** Taps Home's tile with this caption and returns the intent it started. */
	static Intent tapTile(String caption) throws Exception {
		login(PHONE, PASSWORD);
		HomeActivity home = start(HomeActivity.class, null);
		clickText(home, caption);
		return shadowOf(home).getNextStartedActivity();
	}

	/** The view of tab index (0 to 3), as the activity keeps it. */
	static View page(Activity list, int index) throws Exception {
		// The fields are named viewLayout1 to viewLayout4, so tab index 0 maps to viewLayout1;
		// renaming them in GoodsListActivity makes this throw NoSuchFieldException.
		java.lang.reflect.Field field = GoodsListActivity.class.getDeclaredField("viewLayout" + (index + 1));
		field.setAccessible(true);
		return (View) field.get(list);
	}

	static PullToRefreshListView lst(View page) {
		return (PullToRefreshListView) page.findViewById(R.id.lstData);
	}

	/** The goods rows of a tab (the list's first row is the pull header). */
	static Adapter rows(View page) {
		return lst(page).getRefreshableView().getAdapter();
	}

	static View row(View page, int row) {
		// Adds one to skip the pull header, so row 0 is the first goods row; the null convertView
		// makes the adapter build a fresh row view on each call.
		return rows(page).getView(row + 1, null, null);
	}

	static String name(View page, int row) {
		return text(row(page, row), R.id.lblGoodsName);
	}

	static void waitRows(View page, int count) throws Exception {
		// Subtracts the header from the adapter count, so waitRows(page, 0) waits for an adapter
		// that holds only the header.
		waitFor(() -> rows(page).getCount() - 1 == count);
	}

	static void scrollTo(View page, int row) throws Exception {
		ListView view = lst(page).getRefreshableView();
		view.setSelection(row);
		// setSelection takes effect only on a later layout pass, so this polls until the row is on
		// screen; a drag started earlier could land at the wrong end of the list.
		waitFor(() -> view.getFirstVisiblePosition() <= row && row <= view.getLastVisiblePosition());
	}

	/** Taps a row's button and answers the InfoDialog that follows. */
	static void rowButton(View page, int row, int button, boolean confirm) {
		assertTrue(row(page, row).findViewById(button).performClick());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(confirm ? R.id.confirm_btn : R.id.cancel_btn).performClick();
		// cancel closes at once, confirm after the server's answer
		assertEquals(confirm, dialog.isShowing());
	}

	static void waitToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shelveAndDelete() throws Exception {
		GoodsListActivity list = start(GoodsListActivity.class, tapTile("商品下架"));
		// Opening from the 商品下架 tile puts the pager on index 3, the off-shelf tab.
		assertEquals(3, ((ViewPager) list.findViewById(R.id.viewpager)).getCurrentItem());
		View all = page(list, 0), onSale = page(list, 2), off = page(list, 3);
		waitRows(onSale, 10);
		waitRows(off, 2);
		assertEquals("椰子汁", name(off, 0));
		// Cancelling the dialog sends nothing, so the server still reports goods 114 with IsSale
		// "0".
		rowButton(off, 0, R.id.btnOffShelf, false);
		assertEquals("0", ask("Store/GetGoodsByID", "id=114").getJSONObject("data").getString("IsSale"));

		// Each confirm moves one item out of the off-shelf tab: the first leaves 1 row and puts
		// 椰子汁 at the top of the on-sale tab, the second leaves 0 rows and shows the no-data
		// layout.
		rowButton(off, 0, R.id.btnOffShelf, true);
		waitToast("处理成功！");
		waitRows(off, 1);
		assertEquals("椰子汁", name(onSale, 0));
		rowButton(off, 0, R.id.btnOffShelf, true);
		waitRows(off, 0);
		assertEquals(View.VISIBLE, off.findViewById(R.id.layNoData).getVisibility());

		waitRows(all, 10);
		assertEquals("散装果汁", name(all, 0));
		// The cancel then confirm pattern repeats for deleting; after the confirm the next goods
		// moves up to row 0.
		rowButton(all, 0, R.id.btnDelete, false);
		rowButton(all, 0, R.id.btnDelete, true);
		waitToast("删除成功！");
		waitFor(() -> name(all, 0).equals("柠檬茶"));
		// The deleted goods, id 117, is no longer found, and the server answers errCode "-1".
		assertEquals("-1", ask("Store/GetGoodsByID", "id=117").getString("errCode"));
	}

	@Test
	public void tabsPagesAndPulls() throws Exception {
		GoodsListActivity list = start(GoodsListActivity.class, tapTile("商品出售"));
		ViewPager pager = (ViewPager) list.findViewById(R.id.viewpager);
		// The 商品出售 tile opens on index 2 with the third radio button checked.
		assertEquals(2, pager.getCurrentItem());
		assertTrue(((RadioButton) list.findViewById(R.id.radioButton3)).isChecked());
		// seed: shop 1 has 17 goods, 3 awaiting or failed review, 12 on sale, 2 off shelf
		View all = page(list, 0);
		waitRows(all, 10);
		waitRows(page(list, 1), 3);
		waitRows(page(list, 2), 10);
		waitRows(page(list, 3), 2);
		// i / 2 picks the tab and i % 2 alternates between layLoading and layNoData, so all eight
		// overlays must be hidden once every tab has rows.
		for (int i = 0; i < 8; i++)
			assertEquals(View.GONE, page(list, i / 2).findViewById(i % 2 == 0 ? R.id.layLoading : R.id.layNoData).getVisibility());
		assertEquals("散装果汁", name(all, 0));

		// The radio group and the pager are kept in sync in both directions: a button click moves
		// the pager, and a page change checks the matching button.
		list.findViewById(R.id.radioButton1).performClick();
		assertEquals(0, pager.getCurrentItem());
		pager.setCurrentItem(3);
		assertTrue(((RadioButton) list.findViewById(R.id.radioButton4)).isChecked());
		pager.setCurrentItem(0);

		// pulling up at the bottom appends page 2, pulling down at the top reloads page 1
		scrollTo(all, 10);
		// Dragging from y 600 to y 100 is a pull up at the bottom, which appends page 2: the first
		// 10 rows plus the 7 left give 17.
		drag(lst(all), 600, 100);
		waitRows(all, 17);
		assertEquals("苏打饼干", name(all, 16));
		scrollTo(all, 1);
		// The reverse drag at the top reloads page 1, so the count drops back to 10.
		drag(lst(all), 100, 600);
		waitRows(all, 10);
	}
}

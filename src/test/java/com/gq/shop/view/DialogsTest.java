/*
 * Exercises the app's popups and dialogs on a bare activity, collecting each reported tap into
 * seen. CityPopupListSelectDialog and PlatePopupListSelectDialog are walked level by level as
 * their grids load from the server, and back steps up a level. ListSelectDialog,
 * PopupListSelectDialog and InfoDialog are checked for their texts, sizes and taps. The last test
 * draws TextViewLine onto a recording Canvas and feeds touch events to ColumnHorizontalScrollView
 * to read its scroll states.
 */
package com.gq.shop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;
import com.gq.shop.entity.ItemEntity;
import com.gq.shop.tool.UtilHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DialogsTest extends ShopTestCase {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final View anchor = activity.getWindow().getDecorView();
	private final List<String> seen = new ArrayList<String>();
	/**
	 * Records a tap as its position followed by the item name, as in "1天河区".
	 */
	private final AdapterView.OnItemClickListener report = (parent, view, position, id) -> seen
			.add(position + ((ItemEntity) parent.getItemAtPosition(position)).getName());

	/** Waits for the picker to show names, taps pick (if any) and returns its title. */
	private static String show(PopupWindow popup, final String names, String pick) throws Exception {
		// Rebuilds the grid's names as ",a,b,c" and waits until that equals "," + names, so it
		// returns only once the expected level is listed. The leading comma keeps an empty grid
		// from matching. The pick is tapped at its index within names.
		final GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridData);
		waitFor(() -> {
			String s = "";
			for (int i = 0; i < grid.getCount(); i++)
				s += "," + ((ItemEntity) grid.getItemAtPosition(i)).getName();
			return s.equals("," + names);
		});
		if (pick != null)
			grid.performItemClick(null, Arrays.asList(names.split(",")).indexOf(pick), 0);
		return text(popup.getContentView(), R.id.lblTitle);
	}

	private static void back(PopupWindow popup) {
		popup.getContentView().findViewById(R.id.btnBack).performClick();
	}

	@Test
	public void pickersWalkDownReportAndGoBack() throws Exception {
		CityPopupListSelectDialog city = new CityPopupListSelectDialog(activity, anchor);
		city.setItemClickListener(report);
		assertEquals("请选择城市", show(city, "不限,广东省,浙江省", "广东省"));
		assertEquals("请选择区域", show(city, "不限,广州市,深圳市", "广州市"));
		show(city, "不限,天河区,越秀区", "天河区");
		// Only the final-level pick is reported, as "1天河区". The province and city picks only set
		// their ids.
		assertEquals("21/2101/210101 [1天河区]", city.ProvinceID + "/" + city.CityID + "/" + city.AreaID + " " + seen);
		// After the area is picked, the grid lists only "不限".
		show(city, "不限", null);
		// Each back steps up one level and lists that level again.
		back(city);
		assertEquals("请选择区域", show(city, "不限,天河区,越秀区", null));
		back(city);
		assertEquals("请选择城市", show(city, "不限,广州市,深圳市", null));
		back(city);
		// Picking 不限 at the province level clears all three ids and is reported as "0不限".
		assertEquals("请选择省份", show(city, "不限,广东省,浙江省", "不限"));
		assertEquals("// [1天河区, 0不限]", city.ProvinceID + "/" + city.CityID + "/" + city.AreaID + " " + seen);
		// Back at the top level closes the popup.
		back(city);
		assertFalse(city.isShowing());

		PlatePopupListSelectDialog plate = new PlatePopupListSelectDialog(activity, anchor, true);
		plate.setItemClickListener(report);
		show(plate, "不限,粤,浙", "粤");
		show(plate, "不限,A,B,C", "B");
		// The province pick only sets its id and name; the letter pick is reported, as "2B".
		assertEquals("3658粤/3744B [1天河区, 0不限, 2B]", plate.PlateProvinceID + plate.PlateProvinceName + "/"
				+ plate.PlacteLetterID + plate.PlacteLetterName + " " + seen);
		back(plate);
		// Back from the letters returns to the provinces.
		assertEquals("请选择省份", show(plate, "不限,粤,浙", null));
	}

	@Test
	public void cityPickerTapBeforeTheNextLevelArrivesKeepsTheShownLevel() throws Exception {
		CityPopupListSelectDialog city = new CityPopupListSelectDialog(activity, anchor);
		show(city, "不限,广东省,浙江省", "广东省");
		// the cities have not arrived: the grid still lists the provinces
		((GridView) city.getContentView().findViewById(R.id.gridData)).performItemClick(null, 2, 0);
		assertEquals("22/", city.ProvinceID + "/" + city.CityID);
	}

	@Test
	public void dialogsShowTheirTextsAndReportTaps() {
		List<ItemEntity> items = Arrays.asList(new ItemEntity("川菜", "1", ""), new ItemEntity("粤菜", "2", ""));
		ListSelectDialog list = new ListSelectDialog(activity, "选择菜系", items);
		list.setItemClickListener(report);
		list.show();
		ListView rows = (ListView) list.findViewById(R.id.lstItem);
		rows.performItemClick(null, 1, 1);
		assertEquals("选择菜系/粤菜", text(list.getWindow().getDecorView(), R.id.textViewTitle) + "/"
				+ text(rows.getAdapter().getView(1, null, rows), R.id.lblText));
		// The dialog's width is 80% of the display width, truncated to an int.
		assertEquals((int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8), list.getWindow().getAttributes().width);

		// An empty title falls back to "请选择". The height of 200 is in dp and is converted with
		// dip2px.
		PopupListSelectDialog popup = new PopupListSelectDialog(activity, anchor, "", items, 200);
		popup.setItemClickListener(report);
		View root = popup.getContentView();
		((ListView) root.findViewById(R.id.lstItem)).performItemClick(null, 0, 0);
		assertEquals("请选择", text(root, R.id.textViewTitle));
		assertEquals(UtilHelper.dip2px(activity, 200), root.findViewById(R.id.popupWindow).getLayoutParams().height);

		InfoDialog info = new InfoDialog(activity, "删除商品", "确定要删除吗？");
		info.setConfirmButtonText("删除");
		// Each label records which listener fired. Cancel then confirm adds "取消, 确定" after the two
		// list taps.
		info.setConfirmButtonClickListener((d, which) -> seen.add("确定"));
		info.setCancelButtonClickListener((d, which) -> seen.add("取消"));
		info.show();
		root = info.getWindow().getDecorView();
		assertEquals("删除商品/确定要删除吗？/删除/取消", text(root, R.id.lblTitle1, R.id.lblContent, R.id.confirm_btn, R.id.cancel_btn));
		root.findViewById(R.id.cancel_btn).performClick();
		root.findViewById(R.id.confirm_btn).performClick();
		assertEquals("[1粤菜, 0川菜, 取消, 确定]", seen.toString());
	}

	@Test
	public void tabDrawsUnderlineWhenSelectedAndColumnReportsScrollStates() {
		TextViewLine tab = new TextViewLine(activity, Robolectric.buildAttributeSet().build());
		tab.setText("订单");
		activity.setContentView(tab, new ViewGroup.LayoutParams(300, 50));
		// Idling lays the tab out at 300×50 before it is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		// Records the drawLine and drawText calls instead of drawing them. Lines are logged as
		// "x1-x2@y color" and text as "text x,y size color".
		Canvas canvas = new Canvas() {
			public void drawLine(float x1, float y1, float x2, float y2, Paint p) {
				seen.add(String.format("%.1f-%.1f@%.0f %x", x1, x2, y1, p.getColor()));
			}
			public void drawText(String s, float x, float y, Paint p) {
				seen.add(String.format("%s %.0f,%.0f %.0f %x", s, x, y, p.getTextSize(), p.getColor()));
			}
		};
		tab.draw(canvas);
		// Selecting the tab adds the underline and switches the text color from ff888888 to
		// ff1e90ff.
		tab.Selected = true;
		tab.draw(canvas);
		// 300×50: text size 20, tab gap 20, text from 10 to 50, underline a third of the gap wider
		assertEquals("[订单 10,30 20 ff888888, 3.3-56.7@50 ff1e90ff, 订单 10,30 20 ff1e90ff]", seen.toString());

		seen.clear();
		ColumnHorizontalScrollView scroll = new ColumnHorizontalScrollView(activity);
		scroll.setHandler(new Handler(Looper.getMainLooper()));
		scroll.setOnScrollStateChangedListener((type, x) -> seen.add(type + ""));
		// A move reports TOUCH_SCROLL and the following up reports FLING. IDLE is reported only
		// after 50 ms more of looper time.
		scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
		scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[TOUCH_SCROLL, FLING]", seen.toString());
		// idleFor advances the main looper's clock by 50 ms and runs what falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals("[TOUCH_SCROLL, FLING, IDLE]", seen.toString());
	}
}

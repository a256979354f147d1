/*
 * Tests BannerLayout built in code with dot-size, dot-gap and interval attributes, shown at
 * 480×200 with three banners. The banner's child 0 is the ViewPager and child 1 the row of dots.
 * The tests cover the dots and automatic advance, what a tap on a page starts, pausing while
 * detached, and replacing the banner list. Bimp.bmpView is static and fills as images load, so
 * setup clears it before each test.
 */
package com.gq.shop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;
import com.gq.shop.activity.PhotoView2Activity;
import com.gq.shop.activity.WebViewActivity;
import com.gq.shop.app.App;
import com.gq.shop.entity.BannerEntity;
import com.gq.shop.view.photo.Bimp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BannerLayoutTest extends ShopTestCase {

	/**
	 * Image URLs on the test server's img path, derived from SERVER_URL.
	 */
	private static final String IMG = App.SERVER_URL.replace("/App/", "/img/");
	private Activity host;
	private BannerLayout banner;
	private ViewPager pager;

	private static BannerEntity item(String image, String link, String title) {
		BannerEntity entity = new BannerEntity();
		entity.setImageUrl(IMG + image);
		entity.setLinkUrl(link);
		entity.setTitle(title);
		return entity;
	}

	@Before
	public void showBanner() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// the AdvertisementComponent attributes a layout would give: dot size, dot gap, interval
		banner = new BannerLayout(host, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.bannerDotSize, "12px").addAttribute(R.attr.bannerDotGap, "4px")
				.addAttribute(R.attr.bannerInterval, "1000").build());
		banner.ShowView = true;
		host.setContentView(banner, new ViewGroup.LayoutParams(480, 200));
		Bimp.bmpView.clear();
		// The three links cover an empty string, null and a real link. Only the real link opens
		// WebViewActivity; the other two open the photo viewer.
		banner.setImageUrls(Arrays.asList(item("goods1.png", "", "一"), item("goods2.png", null, "二"),
				item("shop.png", "http://127.0.0.1/sale", "促销")));
		pager = (ViewPager) banner.getChildAt(0);
	}

	private void assertCurrentDot(int current) {
		LinearLayout dots = (LinearLayout) banner.getChildAt(1);
		assertEquals(3, dots.getChildCount());
		// Drawables loaded from the same resource share one ConstantState, so == tells which dot
		// shows icon_dot.
		Drawable.ConstantState on = host.getDrawable(R.drawable.icon_dot).getConstantState();
		for (int i = 0; i < 3; i++)
			assertEquals("dot " + i, i == current, dots.getChildAt(i).getBackground().getConstantState() == on);
	}

	private Intent tap(int position) {
		// Gets the page for a position from the adapter and taps its image. Returns the intent
		// that tap started.
		View page = (View) pager.getAdapter().instantiateItem(pager, position);
		page.findViewById(R.id.image).performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void showsDotsAndAdvances() throws Exception {
		assertEquals(3, pager.getAdapter().getCount());
		LinearLayout.LayoutParams dot = (LinearLayout.LayoutParams) ((LinearLayout) banner.getChildAt(1))
				.getChildAt(0).getLayoutParams();
		// The 12px size and 4px gap appear as each dot's width and right margin.
		assertEquals(12, dot.width);
		assertEquals(4, dot.rightMargin);
		assertCurrentDot(0);
		// With a 1000 ms interval the pager advances to page 1 by itself, and dot 1 then lights.
		waitFor(() -> pager.getCurrentItem() == 1);
		assertCurrentDot(1);
		// Loading the banner images puts at least two entries into Bimp.bmpView.
		waitFor(() -> Bimp.bmpView.size() >= 2);
	}

	@Test
	public void tapsOpenViewerOrLink() throws Exception {
		Intent web = tap(2);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/sale", web.getStringExtra("url"));
		assertEquals("促销", web.getStringExtra("title"));

		Intent photos = tap(1);
		// The viewer receives every image URL joined with "|". It opens at the tapped position, so
		// 1 shows "2/3".
		assertEquals(IMG + "goods1.png|" + IMG + "goods2.png|" + IMG + "shop.png", photos.getStringExtra("url"));
		PhotoView2Activity viewer = start(PhotoView2Activity.class, photos);
		ViewPager viewerPager = (ViewPager) viewer.findViewById(R.id.viewpager);
		assertEquals(1, viewerPager.getCurrentItem());
		assertEquals("2/3", text(viewer, R.id.lblCaption));
		viewerPager.setCurrentItem(2);
		assertEquals("3/3", text(viewer, R.id.lblCaption));
		// Banner 0 has an empty link, so it also opens the viewer.
		assertEquals(PhotoView2Activity.class.getName(), tap(0).getComponent().getClassName());
	}

	@Test
	public void stopsAdvancingWhileDetached() throws Exception {
		// Replacing the content detaches the banner.
		host.setContentView(new View(host));
		int index = banner.index;
		// 1500 ms is longer than the 1000 ms interval, so a timer still running would have changed
		// index.
		Thread.sleep(1500);
		assertEquals(index, banner.index);
		// Reattaching must restart the advance.
		host.setContentView(banner);
		waitFor(() -> banner.index != index);
	}

	@Test
	public void newBannersReplaceTheBuiltPages() {
		List<View> built = new ArrayList<View>();
		for (int i = 0; i < pager.getChildCount(); i++)
			built.add(pager.getChildAt(i));
		banner.setImageUrls(Arrays.asList(item("goods2.png", "http://127.0.0.1/new", "新")));
		// Idling lets the pager drop the old pages and build the new one.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getChildCount());
		// a page kept from the old list would still show the old image
		assertFalse(built.contains(pager.getChildAt(0)));
		pager.getChildAt(0).findViewById(R.id.image).performClick();
		assertEquals("http://127.0.0.1/new", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
	}
}

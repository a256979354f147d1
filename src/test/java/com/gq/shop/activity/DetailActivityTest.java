/*
 * Opens the detail screen for server items by id and waits until its title has loaded. Item 2 has
 * a picture, so the text, the content block and the image block show, and the served 16 px picture
 * replaces the placeholder. Item 1 has none, so its image block is hidden while the content stays.
 */
package com.gq.shop.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;

import org.junit.Test;

public class DetailActivityTest extends ShopTestCase {

	private static DetailActivity open(String id) throws Exception {
		final DetailActivity activity = start(DetailActivity.class, new Intent().putExtra("id", id));
		// The title stays empty until the server answers, so non-empty text marks the load as
		// done.
		waitFor(() -> !text(activity, R.id.lblTitle).isEmpty());
		return activity;
	}

	@Test
	public void showsItemWithPicture() throws Exception {
		final DetailActivity activity = open("2");
		assertEquals("端午节活动/2024-06-01 08:00:00/端午节期间全场饮料八折。",
				text(activity, R.id.lblTitle, R.id.lblDate, R.id.lblContent));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layContent).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layImage).getVisibility());
		// the served picture (16 px) replaces the 96 px placeholder
		final ImageView image = (ImageView) activity.findViewById(R.id.imageView);
		waitBitmap(image, 16);
	}

	@Test
	public void itemWithoutPictureHidesImageBlock() throws Exception {
		DetailActivity activity = open("1");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layContent).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layImage).getVisibility());
	}
}

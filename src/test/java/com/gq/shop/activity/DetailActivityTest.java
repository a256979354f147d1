package com.gq.shop.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;

import org.junit.Test;

public class DetailActivityTest extends ShopTestCase {

	private static DetailActivity open(String id) throws Exception {
		final DetailActivity activity = start(DetailActivity.class, new Intent().putExtra("id", id));
		waitFor(() -> ((TextView) activity.findViewById(R.id.lblTitle)).length() > 0);
		return activity;
	}

	@Test
	public void showsItemWithPicture() throws Exception {
		final DetailActivity activity = open("2");
		assertEquals("端午节活动", ((TextView) activity.findViewById(R.id.lblTitle)).getText().toString());
		assertEquals("2024-06-01 08:00:00", ((TextView) activity.findViewById(R.id.lblDate)).getText().toString());
		assertEquals("端午节期间全场饮料八折。", ((TextView) activity.findViewById(R.id.lblContent)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layContent).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layImage).getVisibility());
		// the served picture (16 px) replaces the 96 px placeholder
		final ImageView image = (ImageView) activity.findViewById(R.id.imageView);
		waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16);
	}

	@Test
	public void itemWithoutPictureHidesImageBlock() throws Exception {
		DetailActivity activity = open("1");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layContent).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layImage).getVisibility());
	}
}

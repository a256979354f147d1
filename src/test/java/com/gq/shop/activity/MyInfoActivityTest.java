/*
 * Tests the shop profile screen. Each row opens CommonInputActivity for a result with its own
 * request code, and the test feeds that result back with receiveResult. The avatar flow goes
 * through PhotoPopupWindow, whose ImageUri is the file the camera, cropper and gallery write into;
 * writePicture plays those apps by writing a PNG there. After a successful crop or pick, the head
 * shows the new bitmap, the upload rewrites GlobalInfo's image URL, and the file and ImageUri are
 * dropped. A cancelled shot drops them too.
 */
package com.gq.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;
import com.gq.shop.net.HttpPostThread;
import com.gq.shop.tool.GlobalInfo;
import com.gq.shop.tool.PhotoPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class MyInfoActivityTest extends ShopTestCase {

	/**
	 * LABELS and TITLES are parallel arrays: entry i is the label and the caption of the same row,
	 * and that row's request code is 1001 + i.
	 */
	static final int[] LABELS = { R.id.lblShopName, R.id.lblShopContent, R.id.lblShopAddress, R.id.lblLinkMan,
			R.id.lblLinkTel };
	static final String[] TITLES = { "店铺名称", "店铺介绍", "店铺地址", "联系人", "联系电话" };

	/** Logs in and opens the profile once its fields and the stored avatar (16x16) are shown. */
	static MyInfoActivity open() throws Exception {
		login(PHONE, PASSWORD);
		final MyInfoActivity info = start(MyInfoActivity.class, null);
		final ImageView head = (ImageView) info.findViewById(R.id.imgHead);
		// The link phone is read last among the fields, so the test waits for it and then for the
		// 16-pixel avatar.
		waitFor(() -> text(info, R.id.lblLinkTel).length() > 0);
		waitBitmap(head, 16);
		return info;
	}

	static IntentForResult tap(MyInfoActivity info, String caption) {
		clickText(info, caption);
		return shadowOf(info).getNextStartedActivityForResult();
	}

	/** Types the text into CommonInputActivity opened for the request and hands its result back. */
	static void edit(MyInfoActivity info, IntentForResult request, String value) {
		CommonInputActivity input = start(CommonInputActivity.class, request.intent);
		// CommonInputActivity uses the txtPhone field whatever value is being edited.
		type(input, R.id.txtPhone, value);
		click(input, R.id.btnSubmit);
		assertTrue(input.isFinishing());
		// Handing back the original request intent lets Robolectric match the result to its
		// request code in onActivityResult.
		shadowOf(info).receiveResult(request.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
	}

	/** What a camera, cropper or gallery writes into the Uri it was given. */
	static void writePicture(Uri uri, int width, int height) throws Exception {
		try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
			// Each test writes a different width, so assertHeadUploaded can tell which picture
			// reached the head view.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Taps the head picture, then the item of the popup it shows. */
	static PhotoPopupWindow choose(MyInfoActivity info, int item) {
		clickText(info, "店铺头像");
		// The popup is read as the application's latest popup window, so it must be the one this
		// tap just showed.
		PhotoPopupWindow popup = (PhotoPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertTrue(popup.getContentView().findViewById(item).performClick());
		return popup;
	}

	static void assertHeadUploaded(MyInfoActivity info, int width) throws Exception {
		ImageView head = (ImageView) info.findViewById(R.id.imgHead);
		assertEquals(width, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
		final GlobalInfo global = GlobalInfo.getInstance(RuntimeEnvironment.getApplication());
		// Uploaded images sit under /img/up on the server, unlike the /img/ prefix set at login,
		// so this prefix shows the upload has answered.
		waitFor(() -> global.getImageUrl().startsWith(server.getUrl().replace("/App/", "/img/up")));
	}

	@Test
	public void editsEachRowThroughCommonInputAndKeepsIt() throws Exception {
		// Records the threads alive before the test, so the wait below ignores request threads
		// started by earlier tests.
		final Set<Thread> earlier = Thread.getAllStackTraces().keySet();
		MyInfoActivity info = open();
		String[] old = { "测试小店", "社区便利店，日用百货送货上门。", "天河路1号", "张三", "13800000000" };
		// blank input comes back cancelled and changes nothing
		edit(info, tap(info, TITLES[0]), "   ");
		assertEquals(old[0], text(info, LABELS[0]));
		for (int i = 0; i < 5; i++) {
			IntentForResult request = tap(info, TITLES[i]);
			// Requests go out with codes 1001 to 1005 and carry the row's caption and its current
			// text as "title" and "content".
			assertEquals(1001 + i, request.requestCode);
			assertEquals(TITLES[i], request.intent.getStringExtra("title"));
			assertEquals(old[i], request.intent.getStringExtra("content"));
			// The padding spaces are trimmed, so " 新X " is shown as "新X".
			edit(info, request, " 新" + TITLES[i] + " ");
			assertEquals("新" + TITLES[i], text(info, LABELS[i]));
		}
		// every UpdateInfo answered (earlier tests' request threads may still be finishing)
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t instanceof HttpPostThread && !earlier.contains(t)));
		// A fresh activity reloads everything from the server, which shows the edits were stored
		// and not only displayed.
		final MyInfoActivity again = start(MyInfoActivity.class, null);
		waitFor(() -> text(again, R.id.lblLinkTel).length() > 0);
		for (int i = 0; i < 5; i++)
			assertEquals("新" + TITLES[i], text(again, LABELS[i]));
	}

	@Test
	public void cameraShotIsCroppedShownAndUploaded() throws Exception {
		MyInfoActivity info = open();
		PhotoPopupWindow popup = choose(info, R.id.btnCamera);
		IntentForResult shot = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The popup uses request code 2 for the camera, 3 for the crop and 1 for the gallery.
		assertEquals(2, shot.requestCode);
		Uri photo = popup.ImageUri;
		assertEquals(photo, shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		writePicture(photo, 60, 40);
		// The camera returns no data intent, because the photo is already in the EXTRA_OUTPUT
		// file.
		shadowOf(info).receiveResult(shot.intent, Activity.RESULT_OK, null);

		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(3, crop.requestCode);
		assertEquals(photo, crop.intent.getData());
		assertEquals(photo, crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The crop asks for an 800-pixel output, but the test writes a 40x40 picture, and that
		// width is what the head view must show.
		assertEquals(800, crop.intent.getIntExtra("outputX", 0));
		writePicture(photo, 40, 40);
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertHeadUploaded(info, 40);
		// After the upload, the photo file is deleted and the popup forgets its Uri.
		assertFalse(new File(photo.getPath()).exists());
		assertNull(popup.ImageUri);
	}

	@Test
	public void galleryPickIsUploadedAndCancelledShotIsDropped() throws Exception {
		MyInfoActivity info = open();
		PhotoPopupWindow popup = choose(info, R.id.imgFolder);
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals(1, pick.requestCode);
		// The gallery request also points EXTRA_OUTPUT at ImageUri. The picture written there is
		// uploaded directly, with no crop request in between.
		assertEquals(popup.ImageUri, pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		writePicture(popup.ImageUri, 30, 30);
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
		assertHeadUploaded(info, 30);

		popup = choose(info, R.id.btnCamera);
		IntentForResult shot = shadowOf(info).getNextStartedActivityForResult();
		File photo = new File(popup.ImageUri.getPath());
		writePicture(popup.ImageUri, 60, 40);
		// A cancelled shot deletes the file the camera wrote and clears ImageUri.
		shadowOf(info).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
		assertFalse(photo.exists());
		assertNull(popup.ImageUri);
	}
}

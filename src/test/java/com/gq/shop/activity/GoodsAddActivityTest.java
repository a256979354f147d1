/*
 * End-to-end tests of the product add and edit screen against the local server. publish fills each
 * required field in turn and checks the toast naming the next missing one. It then picks a
 * category three levels deep, a gallery cover, three album pictures and a camera shot for the
 * grid, deletes one in preview, and checks what the server stored. editFromListRow and
 * coverFromCamera edit item 117 and check the saved price and pictures. Widths tell test files (40
 * px) from served pictures (16 px).
 */
package com.gq.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;
import com.gq.shop.view.photospicker.photoselector.ui.PhotoPreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GoodsAddActivityTest extends ShopTestCase {

	/** A 40x30 picture file (the served seed pictures are 16 wide). */
	static File picture(String name) throws Exception {
		// Written to the app's cache dir, so each path is a real file that the image loader and
		// the upload can read.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	static void submitSays(Activity add, String hint) {
		click(add, R.id.btnSubmit);
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
	}

	static void tapItem(Activity activity, int id, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
		// A row view built from the adapter is passed along, so a handler that uses the clicked
		// view gets one even without a layout pass.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static int cells(Activity add) {
		// Counts grid cells including the add cell, so three photos under the limit of 4 give 4.
		return ((AdapterView<?>) add.findViewById(R.id.gridView)).getCount();
	}

	static void tapPopup(int id) {
		// The picture popup is found as the application's latest PopupWindow, since it is not part
		// of the activity's view tree.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	static void waitText(Activity activity, int id, String text) throws Exception {
		waitFor(() -> text(activity, id).equals(text));
	}

	/** The picture the stand-in serves at this url (one of its own). */
	static Bitmap served(String url) throws Exception {
		// Checks the url is under the server's image path before decoding the picture it serves.
		assertTrue(url, url.startsWith(server.getUrl().replace("/App/", "/img/")));
		return BitmapFactory.decodeStream(new URL(url).openStream());
	}

	@Test
	public void publish() throws Exception {
		// Three album pictures, all 40 px wide, so their uploads can be recognised by width.
		Media.paths = new String[] { picture("a.png").getPath(), picture("b.png").getPath(), picture("c.png").getPath() };
		GoodsAddActivity add = start(GoodsAddActivity.class, GoodsListActivityTest.tapTile("商品录入"));
		ShadowActivity shadow = shadowOf(add);
		submitSays(add, "请输入商品名称");
		type(add, R.id.txtGoodsName, "海苔");
		submitSays(add, "请选择商品分类");

		// category: 食品 > 零食 > 饼干, only the third level returns
		((View) add.findViewById(R.id.lblCategory).getParent()).performClick();
		IntentForResult pick = shadow.getNextStartedActivityForResult();
		CategorySelectActivity picker = start(CategorySelectActivity.class, pick.intent);
		waitText(picker, R.id.lblName, "食品");
		tapItem(picker, R.id.lstData, 0);
		tapItem(picker, R.id.lstData, 0);
		assertFalse(picker.isFinishing());
		tapItem(picker, R.id.lstData, 0);
		// The picker's result is forwarded by hand into the add screen, which then shows the
		// third-level name.
		shadow.receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("饼干", text(add, R.id.lblCategory));
		submitSays(add, "请选择封面图片");

		// cover from the gallery
		ImageView cover = (ImageView) add.findViewById(R.id.imgCover);
		((View) cover.getParent()).performClick();
		// The cover uses a dialog rather than the picture popup, with its own imgFolder and
		// btnCamera buttons.
		ShadowDialog.getLatestDialog().findViewById(R.id.imgFolder).performClick();
		pick = shadow.getNextStartedActivityForResult();
		// The cover's gallery pick goes out as ACTION_GET_CONTENT, and its answer is a file Uri
		// for a 40 px picture.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("d.png"))));
		waitBitmap(cover, 40);
		submitSays(add, "请输入市场价");
		type(add, R.id.txtMarketPrice, "6");
		submitSays(add, "请输入销售价格");
		type(add, R.id.txtPrice, "5.5");
		submitSays(add, "请输入库存数量");
		type(add, R.id.txtInventory, "30");
		submitSays(add, "请选择上传商品图片");

		// the add cell's album puts 3 pictures in the grid, a camera shot (request 10020) the 4th: no add cell then
		assertEquals(1, cells(add));
		// Position 0 is the add cell while the grid is empty, and tapping it opens the picture
		// popup.
		tapItem(add, R.id.gridView, 0);
		tapPopup(R.id.imgFolder);
		// The album is the grid set as the AlertDialog's view, so item clicks on it run the
		// popup's add logic.
		AdapterView<?> album = (AdapterView<?>) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		for (int i = 0; i < 3; i++)
			album.performItemClick(null, i, i);
		// Three pictures plus the add cell, since the limit is 4.
		assertEquals(4, cells(add));
		tapItem(add, R.id.gridView, 3);
		tapPopup(R.id.btnCamera);
		pick = shadow.getNextStartedActivityForResult();
		assertEquals(10020, pick.requestCode);
		Uri output = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// No camera runs: the test writes the file to the EXTRA_OUTPUT path the app asked for,
		// then reports success with no data intent.
		Files.copy(picture("shot.png").toPath(), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, null);
		// Four pictures reach the limit, so the add cell is gone and the count stays 4.
		assertEquals(4, cells(add));

		// a photo cell opens the preview (request 10010), which removes one
		tapItem(add, R.id.gridView, 0);
		pick = shadow.getNextStartedActivityForResult();
		assertEquals(10010, pick.requestCode);
		PhotoPreviewActivity preview = start(PhotoPreviewActivity.class, pick.intent);
		// The caption is position/total, so deleting while on the first of 4 leaves 1/3.
		waitText(preview, R.id.lblCaption, "1/4");
		click(preview, R.id.btnDelete);
		waitText(preview, R.id.lblCaption, "1/3");
		click(preview, R.id.btnBack);
		shadow.receiveResult(pick.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		// Back to three pictures, so the add cell returns: 3 + 1 = 4 cells.
		assertEquals(4, cells(add));

		click(add, R.id.btnSubmit);
		waitFor(() -> add.isFinishing());
		assertEquals("您的商品保存成功，还需要平台审核才能上架销售！", ShadowToast.getTextOfLatestToast());
		JSONObject goods = ask("Store/GetGoodsList", "shopid=1&type=1&page=1").getJSONArray("data").getJSONObject(0);
		assertEquals("海苔 1 111", goods.getString("GoodsName") + " " + goods.getString("Status") + " " + goods.getString("CategoryID"));
		// The cover and all three remaining grid pictures were uploaded: each served copy is 40 px
		// wide, the test files' width.
		assertEquals(40, served(goods.getString("ImageUrl")).getWidth());
		JSONArray images = new JSONArray(goods.getString("Images"));
		assertEquals(3, images.length());
		for (int i = 0; i < 3; i++)
			assertEquals(40, served(images.getJSONObject(i).getString("ImageUrl")).getWidth());
	}

	@Test
	public void editFromListRow() throws Exception {
		GoodsListActivity list = start(GoodsListActivity.class, GoodsListActivityTest.tapTile("商品管理"));
		View all = GoodsListActivityTest.page(list, 0);
		// Waits until the first page of the list has loaded its 10 rows.
		GoodsListActivityTest.waitRows(all, 10);
		GoodsListActivityTest.row(all, 0).findViewById(R.id.btnEdit).performClick();
		// Edit starts the add screen with plain startActivity, so the next started intent, not one
		// for result, carries the item.
		GoodsAddActivity add = start(GoodsAddActivity.class, shadowOf(list).getNextStartedActivity());
		waitBitmap((ImageView) add.findViewById(R.id.imgCover), 16);
		waitText(add, R.id.txtGoodsName, "散装果汁");
		assertEquals("编辑宝贝", text(add, R.id.lblCaption));
		assertEquals("果汁", text(add, R.id.lblCategory));
		// One stored network photo plus the add cell.
		assertEquals(2, cells(add));
		type(add, R.id.txtPrice, "2.5");
		click(add, R.id.btnSubmit);
		waitFor(() -> add.isFinishing());
		JSONObject goods = ask("Store/GetGoodsByID", "id=117").getJSONObject("data");
		assertEquals("2.50", goods.getString("Price"));
		assertEquals("1", goods.getString("Status"));
		// the network photo was sent as its picture and kept
		JSONArray images = goods.getJSONArray("Images");
		assertEquals(1, images.length());
		assertEquals(16, served(images.getJSONObject(0).getString("ImageUrl")).getWidth());
		// Editing updates item 117 in place, so the shop's list still has 17 products rather than
		// one more.
		assertEquals(17, ask("Store/GetGoodsList", "shopid=1").getJSONArray("data").length());
	}

	/** Camera cover: a cancelled shot keeps the cover, a taken one replaces it. */
	@Test
	public void coverFromCamera() throws Exception {
		login(PHONE, PASSWORD);
		GoodsAddActivity add = start(GoodsAddActivity.class, new Intent().putExtra("id", "117"));
		ShadowActivity shadow = shadowOf(add);
		ImageView cover = (ImageView) add.findViewById(R.id.imgCover);
		waitBitmap(cover, 16);
		type(add, R.id.txtPrice, "3");
		// Cancelled first and then OK, on the same cover: the cancelled round must keep the 16 px
		// picture even though a file was written to the output path.
		for (int result : new int[] { Activity.RESULT_CANCELED, Activity.RESULT_OK }) {
			((View) cover.getParent()).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
			IntentForResult shot = shadow.getNextStartedActivityForResult();
			Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			Files.copy(picture("shot.png").toPath(), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
			shadow.receiveResult(shot.intent, result, null);
			waitBitmap(cover, result == Activity.RESULT_OK ? 40 : 16);
		}
		click(add, R.id.btnSubmit);
		waitFor(() -> add.isFinishing());
		// The server's cover is now the 40 px shot from the OK round.
		assertEquals(40, served(ask("Store/GetGoodsByID", "id=117").getJSONObject("data").getString("ImageUrl")).getWidth());
	}
}

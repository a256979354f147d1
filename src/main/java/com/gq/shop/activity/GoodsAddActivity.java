/*
 * Lets a shop user publish a new goods item or edit an existing one, collecting name, prices,
 * inventory, a category, one cover image and up to four detail photos. When the starting intent
 * carries an "id", loadData fetches that item and fills the form, the cover bitmap and the photo
 * list before the user edits. Cover, camera, preview and category screens all report back through
 * onActivityResult, which updates the shared fields that onSubmit later validates and sends.
 * onSubmit encodes the cover and every photo as Base64 strings and posts them with the text fields
 * through a BaseHandler.
 */
package com.gq.shop.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gq.shop.R;
import com.gq.shop.app.App;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.tool.GlobalInfo;
import com.gq.shop.tool.PictureUtil;
import com.gq.shop.tool.StringUtil;
import com.gq.shop.tool.UIHelper;
import com.gq.shop.tool.UtilHelper;
import com.gq.shop.view.photo.NoScrollGridView;
import com.gq.shop.view.photospicker.photoselector.model.PhotoModel;
import com.gq.shop.view.photospicker.photoselector.ui.PhotoPreviewActivity;
import com.gq.shop.view.photospicker.photoselector.ui.PhotoSelectAdapter;
import com.gq.shop.view.photospicker.photoselector.ui.PhotosPopupWindow;
import com.gq.shop.view.photospicker.photoselector.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsAddActivity extends BaseActivity implements View.OnClickListener {

	private TextView lblCategory, lblCaption;
	private ImageView imgCover;
	private View view;
	private NoScrollGridView gridView;
	private EditText txtGoodsName, txtInventory, txtMarketPrice, txtPrice, txtContent,txtPhone;

	/**
	 * mID decides the mode: null or empty means a new item, anything else is the goods id being
	 * edited; mCategoryID stays empty until a category is loaded or picked, and onSubmit rejects
	 * it while empty.
	 */
	private String mID = "", mPropertyTel = "", mPropertyID = "", mCategoryID = "";

	/**
	 * Cap on detail photos, shared by the adapter, the popup and the camera-result check.
	 */
	private final int MAX_PHOTO = 4;
	private PhotoSelectAdapter photoSelectAdapter;
	private List<PhotoModel> photos = new ArrayList<>();
	private PhotosPopupWindow mPhotosPopup;

	/**
	 * Request codes for the cover picker; they must differ from 1001 (category) so
	 * onActivityResult can tell the results apart.
	 */
	final int PIC_FROM_FOLDER = 1;
	final int PIC_FROM_CAMER = 2;
	/**
	 * Set just before the cover camera launches and read back when its result arrives, so the
	 * captured file can be located.
	 */
	private Uri mImageUri;
	/**
	 * Cover image to upload; it is filled by a network load, a gallery pick or a camera shot, and
	 * onSubmit refuses to continue while it is null.
	 */
	private Bitmap mBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.activity_goods_add, null);
		setContentView(view);
		initView();
		loadData();
	}

	private void initView() {
		lblCaption = (TextView) findViewById(R.id.lblCaption);
		lblCaption.setText("发布宝贝");
		((ImageView) findViewById(R.id.btnBack)).setOnClickListener(this);
		((TextView) findViewById(R.id.btnSubmit)).setOnClickListener(this);
		txtGoodsName = (EditText) findViewById(R.id.txtGoodsName);
		txtPrice = (EditText) findViewById(R.id.txtPrice);
		txtInventory = (EditText) findViewById(R.id.txtInventory);
		txtMarketPrice = (EditText) findViewById(R.id.txtMarketPrice);
		lblCategory = (TextView) findViewById(R.id.lblCategory);
		imgCover = (ImageView) findViewById(R.id.imgCover);
		gridView = (NoScrollGridView) findViewById(R.id.gridView);
		photoSelectAdapter = new PhotoSelectAdapter(this, photos, MAX_PHOTO);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setAdapter(photoSelectAdapter);
		// The adapter shows one extra cell after the photos, and it opens the add-photo popup;
		// with two photos, position 1 gives 2 <= 2 and previews, while position 2 gives 3 > 2 and
		// opens the popup.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				closeInput();
				if ((position + 1) <= photos.size()) {
					priviewPhoto();
				} else {
					// The popup is created once and reused; the REQUEST_CAMERA result later reads
					// its imgUrl, so it must exist by then.
					if (mPhotosPopup == null)
						mPhotosPopup = new PhotosPopupWindow(GoodsAddActivity.this, gridView, photos, MAX_PHOTO);
					mPhotosPopup.showPopupWindow();
				}
			}
		});
		// Read after the views are bound because loadData, called next, branches on it.
		mID=getIntent().getStringExtra("id");
	}

	public void loadData() {
		if (mID == null || mID.equals(""))
			return;
		lblCaption.setText("编辑宝贝");
		startLoading();
		List<NameValuePair> ps = new ArrayList<NameValuePair>();
		ps.add(new BasicNameValuePair("id", mID));
		BaseHandler handler = new BaseHandler(this, App.WsMethod.GetGoodsByID, ps);
		handler.hintInfo = "";
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {
			@Override
			public void onPushDataEvent(List<JSONObject> result) {
				try {
					// The "data" field is itself JSON text, so it is parsed a second time to reach
					// the goods fields.
					JSONObject json = new JSONObject(result.get(0).getString("data"));

					txtGoodsName.setText(StringUtil.getString(json.getString("GoodsName")));
					txtMarketPrice.setText(StringUtil.getString(json.getString("MarketPrice")));
					txtPrice.setText(StringUtil.getString(json.getString("Price")));
					txtInventory.setText(StringUtil.getString(json.getString("Inventory")));
					lblCategory.setText(StringUtil.getString(json.getString("CategoryName")));
					mCategoryID = StringUtil.getString(json.getString("CategoryID"));
					// mBitmap is assigned only when the loader completes, so in edit mode onSubmit
					// reports a missing cover until the existing cover has finished downloading.
					ImageLoader.getInstance().displayImage(StringUtil.getString(json.getString("ImageUrl")), imgCover,
							new ImageLoadingListener() {
								@Override
								public void onLoadingCancelled(String imageUri, View imageView) {
								}

								@Override
								public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
									mBitmap = loadedImage;
								}

								@Override
								public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
								}

								@Override
								public void onLoadingStarted(String imageUri, View imageView) {
								}
							});
					
					// Each server image becomes a PhotoModel flagged as from the network, so
					// onSubmit takes its Base64 from the model and does not decode a local file.
					JSONArray jsonArray = new JSONArray(json.getString("Images"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonImage = (JSONObject) jsonArray.opt(i);
						PhotoModel model = new PhotoModel();
						model.setOriginalPath(jsonImage.getString("ImageUrl"));
						model.setFromNet(true);
						photos.add(model);
					}
					photoSelectAdapter.notifyDataSetChanged();
					stopLoading();
				} catch (JSONException ex) {

					// On a parse error the message is shown, and the stopLoading after the catch
					// still runs, so the loading state ends either way.
					UIHelper.shoToastMessage(GoodsAddActivity.this, ex.getMessage());
				}
				stopLoading();
			}
		});
		handler.Start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			onSubmit();
			break;
		case R.id.btnBack:
			this.finish();
			break;
		}
	}

	private void onSubmit() {
		String title = txtGoodsName.getText().toString();
		String price = txtPrice.getText().toString();
		String inventory = txtInventory.getText().toString();
		String marketprice = txtMarketPrice.getText().toString();

		// Checks run in a fixed order (name, category, cover, market price, price, inventory,
		// photos); the first failure shows its toast and stops the submit, so nothing is sent.
		if (title.equals("")) {
			UIHelper.shoToastMessage(getApplicationContext(), "请输入商品名称");
			return;
		}

		if (mCategoryID.equals("")) {
			UIHelper.shoToastMessage(getApplicationContext(), "请选择商品分类");
			return;
		}

		if (mBitmap == null) {
			UIHelper.shoToastMessage(getApplicationContext(), "请选择封面图片");
			return;
		}

		if (marketprice.equals("")) {
			UIHelper.shoToastMessage(getApplicationContext(), "请输入市场价");
			return;
		}

		if (price.equals("")) {
			UIHelper.shoToastMessage(getApplicationContext(), "请输入销售价格");
			return;
		}

		if (inventory.equals("")) {
			UIHelper.shoToastMessage(getApplicationContext(), "请输入库存数量");
			return;
		}
		if (photos.size() == 0) {
			UIHelper.shoToastMessage(getApplicationContext(), "请选择上传商品图片");
			return;
		}
		List<NameValuePair> ps = new ArrayList<NameValuePair>();
		ps.add(new BasicNameValuePair("shopid", GlobalInfo.getInstance(getApplicationContext()).getUserID()));
		ps.add(new BasicNameValuePair("goodsname", title));
		ps.add(new BasicNameValuePair("categoryid", mCategoryID));
		ps.add(new BasicNameValuePair("marketprice", marketprice));
		ps.add(new BasicNameValuePair("price", price));
		ps.add(new BasicNameValuePair("inventory", inventory));
		// The cover and each local photo are sent inline as Base64 strings, not as file uploads.
		ps.add(new BasicNameValuePair("cover", UtilHelper.getImageBase64(mBitmap)));
		// All photos are joined into one parameter separated by "|"; for photos a, b and c the
		// loop builds "a|b|c|" and the next step turns it into "a|b|c".
		StringBuffer carImgs = new StringBuffer();
		for (PhotoModel photo : photos) {
			if (photo.isFromNet())
				carImgs.append(photo.getBase64Image() + "|");
			else
				carImgs.append(UtilHelper.getImageBase64(UtilHelper.getBitmapFromFile(photo.getOriginalPath(),300,300)) + "|");
		}
		// Drop the trailing separator
		if (carImgs.length() > 0)
			carImgs.deleteCharAt(carImgs.length() - 1);

		ps.add(new BasicNameValuePair("images", carImgs.toString()));

		BaseHandler handler;
		// Both branches call AddGoods; an edit differs only by the extra "goodsid" parameter.
		if (StringUtil.getString(mID).equals("")) {
			handler = new BaseHandler(this, App.WsMethod.AddGoods, ps);

		} else {
			ps.add(new BasicNameValuePair("goodsid", mID));
			handler = new BaseHandler(this, App.WsMethod.AddGoods, ps);
		}
		handler.showNoneMessage = true;
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {
			@Override
			public void onPushDataEvent(List<JSONObject> result) {
				// The handler is finished once the server answers, so the screen closes after the
				// save toast.
				UIHelper.shoToastMessage(getApplicationContext(), "您的商品保存成功，还需要平台审核才能上架销售！");
				GoodsAddActivity.this.finish();
			}
		});

		handler.Start();
	}

	// 商品分类
	public void onCategoryClick(View v) {
		Intent intent = new Intent(this, CategorySelectActivity.class);
		// 1001 is matched in onActivityResult, which stores the returned name and id.
		startActivityForResult(intent, 1001);
	}

	// 设置封面
	public void onCoverClick(View v) {
		closeInput();
		showMenu();
	}

	protected void priviewPhoto() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("photos", (Serializable) photos);
		CommonUtils.launchActivity(this, PhotoPreviewActivity.class, bundle);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PIC_FROM_FOLDER:// 封面相册选择
			if (data != null) {
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try (InputStream in = cr.openInputStream(uri)) {
					// This local variable shadows the field: the raw decode is passed through
					// PictureUtil.comp, and only that result is stored as the cover. The
					// try-with-resources closes the input stream.
					Bitmap mBitmap = BitmapFactory.decodeStream(in);
					this.mBitmap = PictureUtil.comp(mBitmap);
					imgCover.setImageBitmap(this.mBitmap);
					// Tag "1" marks the cover as chosen on this screen rather than loaded from the
					// server.
					imgCover.setTag("1");
				} catch (IOException e) {
					Log.e("Exception", e.getMessage(), e);
				}
			}
			break;
		case PIC_FROM_CAMER:// 封面拍照
			// A cancelled shot keeps the current cover.
			if (resultCode != RESULT_OK)
				break;
			// Depends on mImageUri set in showMenu before the camera was launched.
			String path = UtilHelper.getPath(this, mImageUri);
			this.mBitmap = PictureUtil.getSmallBitmap(path);
			imgCover.setImageBitmap(mBitmap);
			imgCover.setTag("1");
			break;
		case PhotosPopupWindow.REQUEST_CAMERA:// 拍照
			if (resultCode == RESULT_OK) {
				PhotoModel photoModel = new PhotoModel(mPhotosPopup.imgUrl);
				// When the list is already at four photos the shot is not added and a limit toast
				// is shown; otherwise it is added unless PhotoModel equality finds it already
				// there.
				if (photos.size() >= MAX_PHOTO) {
					Toast.makeText(this, String.format(getString(R.string.max_img_limit_reached), MAX_PHOTO), Toast.LENGTH_SHORT).show();
					photoModel.setChecked(false);
				} else if (!photos.contains(photoModel)) {
					photos.add(photoModel);
				}
				photoSelectAdapter.notifyDataSetChanged();
			}
			break;
		case CommonUtils.REQUEST_PREVIEW:// 预览
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// The preview screen returns the whole edited list. It replaces the current photos
				// only when non-empty, so an empty or missing list leaves them unchanged.
				List<PhotoModel> photos = (List<PhotoModel>) bundle.getSerializable("photos");
				if (photos != null && !photos.isEmpty()) {
					this.photos.clear();
					this.photos.addAll(photos);
					photoSelectAdapter.notifyDataSetChanged();
				}
			}
			break;
		// 分类设置
		case 1001:
			if (resultCode == RESULT_OK) {
				lblCategory.setText(data.getStringExtra("name"));
				mCategoryID = data.getStringExtra("id");
			}
		}
	}

	private void showMenu() {
		// Action-sheet dialog for the cover: gallery, camera or cancel, each button dismissing it
		// after acting.
		final Dialog dlg = new Dialog(this, R.style.ActionSheet);
		LinearLayout layout = (LinearLayout) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.layout_image_camera, null);
		// A large minimum width makes the sheet stretch across the window.
		layout.setMinimumWidth(10000);

		TextView imgFolder = (TextView) layout.findViewById(R.id.imgFolder);
		TextView btnCamera = (TextView) layout.findViewById(R.id.btnCamera);
		TextView cancel = (TextView) layout.findViewById(R.id.cancel);

		imgFolder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intentPhoto = new Intent();
				intentPhoto.setType("image/*");
				intentPhoto.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intentPhoto, PIC_FROM_FOLDER);
				dlg.dismiss();
			}
		});
		btnCamera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A fresh URI is made on each camera tap and kept in the field so the
				// PIC_FROM_CAMER result can find the photo.
				mImageUri = UtilHelper.generateImageUri();
				UtilHelper.doTakePhoto(GoodsAddActivity.this, mImageUri, PIC_FROM_CAMER);
				dlg.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		// Bottom gravity with these offsets anchors the sheet at the bottom of the screen.
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		// Touching outside does not close the sheet; the user must choose one of the three
		// buttons.
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(layout);
		dlg.show();
	}
}

/*
 * Checks for a newer app version and offers to install it. checkUpdateInfo sends an
 * UpdateApkHandler request and compares the returned Version with the installed versionName. When
 * the server's version is newer, a dialog is shown whose confirm button downloads the package on a
 * worker thread and then opens the system installer from the main thread. Only the comparison
 * result reaches OnVerCheckCompleteListener; download failure appears only as a toast.
 */
package com.gq.shop.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gq.shop.app.App;
import com.gq.shop.handler.BaseHandler;
import com.gq.shop.handler.UpdateApkHandler;
import com.gq.shop.tool.UIHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新：向 GetLatestAppVer 询问最新版本（data = {"Version","Url","Content"}），
 * 比已安装的版本新时提示更新，确认后下载安装包并交给安装程序。
 */
public class ApkUpdateService {

	private Context mContext;
	private OnVerCheckCompleteListener onVerCheckCompleteListener;

	public ApkUpdateService(Context context) {
		mContext = context;
	}

	public void setOnVerCheckCompleteListener(OnVerCheckCompleteListener listener) {
		this.onVerCheckCompleteListener = listener;
	}

	public interface OnVerCheckCompleteListener {
		void onVerCheckCompleteEvent(boolean have);
	}

	/** 检测新版本。结果异步返回，之后设置的监听器也会收到 */
	public void checkUpdateInfo() {
		// Sends no parameters. The listener is attached before Start so it is in place when the
		// reply is delivered.
		UpdateApkHandler handler = new UpdateApkHandler(mContext, new ArrayList<NameValuePair>());
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {
			@Override
			public void onPushDataEvent(List<JSONObject> list) {
				try {
					// The first pushed item is expected to be the reply object carrying data as a
					// JSON string. A missing field only prints a stack trace, and then the
					// completion listener is not called.
					JSONObject data = new JSONObject(list.get(0).getString("data"));
					// Example: server "1.2.10" against installed "1.2.9" compares 10 > 9 in the
					// third segment, so have is true.
					boolean have = compareVer(data.getString("Version"), UIHelper.getApkVer(mContext)) > 0;
					if (have)
						showUpdateDialog(data.getString("Url"), data.getString("Content"));
					// Called for both outcomes, after the dialog has been shown when there is an
					// update.
					if (onVerCheckCompleteListener != null)
						onVerCheckCompleteListener.onVerCheckCompleteEvent(have);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		handler.Start();
	}

	/** 按点分的各段数值比较版本，a 新时为正 */
	private static int compareVer(String a, String b) {
		String[] x = String.valueOf(a).split("\\.");
		String[] y = String.valueOf(b).split("\\.");
		// Missing segments count as 0, so "1.2" equals "1.2.0". For "2.0" against "1.9.9", the
		// first segment 2 > 1 returns 1 at once. A null version becomes "null", which has no
		// digits and so reads as 0.
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? toNum(x[i]) : 0;
			long q = i < y.length ? toNum(y[i]) : 0;
			if (p != q)
				return p > q ? 1 : -1;
		}
		return 0;
	}

	private static long toNum(String s) {
		// Only digits are kept, so "3-beta" reads as 3 and "b2c1" as 21, while a segment with no
		// digits is 0. A digit run beyond the long range makes parseLong throw
		// NumberFormatException.
		String digits = s.replaceAll("\\D", "");
		return digits.equals("") ? 0 : Long.parseLong(digits);
	}

	/**
	 * The negative button only closes the dialog. Nothing else happens, and the check is not run
	 * again.
	 */
	private void showUpdateDialog(final String url, String content) {
		new AlertDialog.Builder(mContext).setTitle("发现新版本").setMessage(content)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadApk(url);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	/** 下载安装包到 App.SDCADE_PATH，完成后打开安装程序 */
	private void downloadApk(final String url) {
		// Created on the calling UI thread with the main looper, so the installer launch and the
		// failure toast posted from the worker run on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		UIHelper.shoToastMessage(mContext, "正在下载新版本…");
		new Thread() {
			@Override
			public void run() {
				try {
					File dir = new File(App.SDCADE_PATH);
					dir.mkdirs();
					// A fixed file name, so each download overwrites the previous package.
					final File file = new File(dir, "update.apk");
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					int n;
					// Copies in 8 KB chunks until read returns -1 at the end of the stream.
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					conn.disconnect();
					handler.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					});
				} catch (Exception e) {
					// Any exception while connecting, reading or writing leads to a single failure
					// toast posted to the UI thread.
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							UIHelper.shoToastMessage(mContext, "下载失败");
						}
					});
				}
			}
		}.start();
	}
}

/*
 * Shows one web page in an embedded WebView, with the caption and address taken from the "title"
 * and "url" extras. The back button finishes the activity.
 */
package com.gq.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.gq.shop.R;

/**
 * 网页：标题取 extra "title"，打开 extra "url"，页面里的链接也在这里打开。
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		TextView lblCaption = (TextView) findViewById(R.id.lblCaption);
		// If the "title" extra is missing, setText receives null and the caption shows empty.
		lblCaption.setText(getIntent().getStringExtra("title"));
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		WebView webView = (WebView) findViewById(R.id.webView);
		// With a client set, tapped links load in this WebView instead of a browser.
		webView.setWebViewClient(new WebViewClient());
		// The client is set before this call, so redirects of the first page also stay inside this
		// view.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}
}

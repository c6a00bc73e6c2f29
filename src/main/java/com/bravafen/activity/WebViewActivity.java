/*
 * Shows one expert answer as a web page. The "id" extra of the launching Intent is appended as a
 * query parameter to URL_EXPERTOL_DETAILS and loaded into the WebView, and the back image closes
 * the screen.
 */
package com.bravafen.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravafen.R;
import com.bravafen.base.BaseActivity;
import com.bravafen.net.API;

/**
 * 专家解答详情（网页）
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		((TextView) findViewById(R.id.tv_title)).setText("专家解答");
		findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.progress_webview);
		// With no "id" extra, getStringExtra gives null and the string concatenation yields a URL
		// ending in "?id=null".
		webView.loadUrl(API.URL_EXPERTOL_DETAILS + "?id=" + getIntent().getStringExtra("id"));
	}
}

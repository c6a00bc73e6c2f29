/*
 * Shows one shared screen whose title comes from the launching Intent's "title" extra, so a single
 * activity can serve several entries; the back image finishes it.
 */
package com.bravafen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravafen.R;
import com.bravafen.base.BaseActivity;

/**
 * 幼优商城 / 幼优招聘（标题由"title"传入）
 */
public class YoyoShoppingMallActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

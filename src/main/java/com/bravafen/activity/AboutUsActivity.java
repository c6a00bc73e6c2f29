/*
 * Shows a fixed about screen. It sets the title text, makes the back image finish the activity,
 * and fills tv_1 with the app name, a space and "V", then the version name from AppUtil.
 */
package com.bravafen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravafen.R;
import com.bravafen.base.BaseActivity;
import com.bravafen.util.AppUtil;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		((TextView) findViewById(R.id.tv_title)).setText("关于我们");
		findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_1)).setText(getString(R.string.app_name) + " V" + AppUtil.getVersionName(this));
	}
}

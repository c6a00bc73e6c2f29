/*
 * Shows the recipe-details screen from a fixed layout. It sets the title text and makes the back
 * image finish the activity, and it loads no data.
 */
package com.bravafen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravafen.R;
import com.bravafen.base.BaseActivity;

/**
 * 食谱详情
 */
public class RecipeDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipedetails);
		((TextView) findViewById(R.id.tv_title)).setText("食谱详情");
		findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

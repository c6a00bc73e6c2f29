/*
 * Activity that only runs the base onCreate and sets no layout of its own.
 */
package com.bravafen.activity;

import android.os.Bundle;

import com.bravafen.base.BaseActivity;

public class ExpertOlDetailsActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
}

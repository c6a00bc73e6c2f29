/*
 * Makes the grid measure its full content height, so inside a ScrollView it shows every row
 * instead of scrolling on its own.
 */
package com.bravafen.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/* 按全部内容的高度测量的网格，用于ScrollView中 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since the top two bits carry
		// the mode; AT_MOST lets the grid take all the height it needs.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

/*
 * Subclasses ViewPager with only the XML constructor, so it can be created only from layouts, and
 * adds no behaviour.
 */
package com.bravafen.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/* 首页的ViewPager */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

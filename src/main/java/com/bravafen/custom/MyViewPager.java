/*
 * Subclasses ViewPager with only the XML constructor and adds no behaviour.
 */
package com.bravafen.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/* 一周食谱的ViewPager */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Centres a left compound drawable and its text as one group. It draws from the left edge and then
 * translates the canvas by half the leftover width.
 */
package com.bravafen.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/* 左侧图片与文字一起居中显示 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 内容从左边画起，onDraw再整体平移到中间
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		// With no left drawable nothing is shifted and the text stays left-aligned, as set in the
		// constructor.
		if (left != null) {
			float bodyWidth = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth()
					+ getCompoundDrawablePadding();
			// For a 300-wide view with no padding, text 100 + icon 40 + gap 10 = 150, so the shift
			// is (300 - 150) / 2 = 75.
			canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
		}
		super.onDraw(canvas);
	}
}

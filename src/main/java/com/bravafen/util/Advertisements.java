/*
 * Builds an auto-rotating image banner from a JSON array. initView creates one page per entry,
 * loading its head_img through ImageLoader, adds one dot per page, and connects the pager adapter
 * and this listener. Each page change reaches onPageSelected, which marks the current dot. The
 * next runnable advances the banner one page every timeDelay milliseconds and posts itself again.
 * It starts when the banner view is attached to a window and is removed when the view is detached.
 */
package com.bravafen.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravafen.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
 * 广告栏：每个head_img一页，下方一排圆点标出当前页，每隔timeDelay毫秒翻到下一页，最后一页之后回到第一页。
 */
public class Advertisements implements ViewPager.OnPageChangeListener {

	private boolean fitXY;
	private LayoutInflater inflater;
	private int timeDelay;

	private ViewPager vpAdvertise;
	private List<View> views = new ArrayList<View>();
	private List<ImageView> dots = new ArrayList<ImageView>();
	// 各圆点布局里的普通图片，失去焦点时换回
	private List<Drawable> dotImages = new ArrayList<Drawable>();
	private Handler handler = new Handler();

	private Runnable next = new Runnable() {
		@Override
		public void run() {
			// Wraps around: with 3 pages, item 2 plus one gives 3, which resets to 0.
			int item = vpAdvertise.getCurrentItem() + 1;
			if (item >= views.size()) {
				item = 0;
			}
			vpAdvertise.setCurrentItem(item);
			// Posting itself again keeps the rotation going until the detach listener removes it.
			handler.postDelayed(this, timeDelay);
		}
	};

	public Advertisements(Context context, boolean fitXY, LayoutInflater inflater, int timeDelay) {
		this.fitXY = fitXY;
		this.inflater = inflater;
		this.timeDelay = timeDelay;
	}

	/**
	 * Call this once per instance, because views and dots are only appended to and never cleared,
	 * so a second call would add duplicate pages and dots.
	 */
	public View initView(JSONArray advertiseArray) {
		View view = inflater.inflate(R.layout.advertisement_board, null);
		vpAdvertise = (ViewPager) view.findViewById(R.id.vpAdvertise);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);

		for (int i = 0; i < advertiseArray.length(); i++) {
			View page = inflater.inflate(fitXY ? R.layout.advertisement_item_fitxy
					: R.layout.advertisement_item_fitcenter, vpAdvertise, false);
			ImageView ivAdvertise = (ImageView) page.findViewById(R.id.ivAdvertise);
			ImageLoader.getInstance().displayImage(advertiseArray.optJSONObject(i).optString("head_img"), ivAdvertise);
			views.add(page);

			ImageView dot = (ImageView) inflater.inflate(R.layout.advertisement_board_dot, ll, false);
			dots.add(dot);
			// The dot's own drawable is saved before any focus change, so onPageSelected can put
			// it back when the dot loses focus.
			dotImages.add(dot.getDrawable());
			ll.addView(dot);
		}

		vpAdvertise.setAdapter(new AdvertisementAdapter());
		vpAdvertise.addOnPageChangeListener(this);
		// This call is made by hand because setting an adapter does not report the first page as
		// selected, so without it no dot would be marked at start.
		onPageSelected(0);

		// 广告栏显示时才自动翻页，移除后停止
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				handler.postDelayed(next, timeDelay);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				handler.removeCallbacks(next);
			}
		});
		return view;
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < dots.size(); i++) {
			if (i == position) {
				dots.get(i).setImageResource(R.drawable.dot_focused);
			} else {
				dots.get(i).setImageDrawable(dotImages.get(i));
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class AdvertisementAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			// The pages are built once in initView and reused, so this only attaches the stored
			// view, and destroyItem detaches it again.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

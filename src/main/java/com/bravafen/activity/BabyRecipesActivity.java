/*
 * Shows a seven-tab weekly recipe screen: a row of week tabs sits above a pager that holds one
 * fragment per week, and each tab has a text label and an underline view. Tab clicks and pager
 * swipes both end in the same two calls. clean() paints every tab black on white, then count()
 * paints one tab in the app colour and moves the pager to that tab's page, so the highlighted tab
 * follows the visible page either way. init() must run before init2(), because init2() uses the
 * fragment manager and page listener that init() creates.
 */
package com.bravafen.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravafen.R;
import com.bravafen.adapter.ViewPagerAdapter;
import com.bravafen.base.BaseActivity;
import com.bravafen.custom.MyViewPager;
import com.bravafen.fragment.WeekRecipesFragment1;
import com.bravafen.fragment.WeekRecipesFragment2;
import com.bravafen.fragment.WeekRecipesFragment3;
import com.bravafen.fragment.WeekRecipesFragment4;
import com.bravafen.fragment.WeekRecipesFragment5;
import com.bravafen.fragment.WeekRecipesFragment6;
import com.bravafen.fragment.WeekRecipesFragment7;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝食谱
 */
public class BabyRecipesActivity extends BaseActivity {

	private ViewPagerAdapter adapter;
	private List<Fragment> list;
	private MyViewPager viewpager;
	private FragmentManager fManager;
	private Pagechage pagechage ;
	private Click click;
	private Resources res;
	private ImageView image_back,image_right;
	private TextView tv_title,tv_1,tv_2,tv_3,tv_4,tv_5,tv_6,tv_7;
	/**
	 * view1 to view7 are the underlines that get recoloured per tab; rl_week1 to rl_week7 are the
	 * clickable tab containers whose ids count() matches.
	 */
	private View view1,view2,view3,view4,view5,view6,view7,rl_week1,rl_week2,rl_week3,
				 rl_week4,rl_week5,rl_week6,rl_week7;
	private Fragment f1,f2,f3,f4,f5,f6,f7;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_recipes);
		// init2 runs second because it needs fManager and pagechage, which init sets; count and
		// clean also depend on res from init.
		init();
		init2();
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("宝宝食谱");
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		image_right = (ImageView) findViewById(R.id.image_right);
		image_right.setVisibility(View.GONE);
		fManager = getSupportFragmentManager();
		pagechage = new Pagechage();
		// One Click instance serves all seven tab containers and tells them apart only by view id.
		click = new Click();
		res = getResources();
		rl_week1 = findViewById(R.id.rl_week1);
		rl_week1.setOnClickListener(click);
		rl_week2 = findViewById(R.id.rl_week2);
		rl_week2.setOnClickListener(click);
		rl_week3 = findViewById(R.id.rl_week3);
		rl_week3.setOnClickListener(click);
		rl_week4 = findViewById(R.id.rl_week4);
		rl_week4.setOnClickListener(click);
		rl_week5 = findViewById(R.id.rl_week5);
		rl_week5.setOnClickListener(click);
		rl_week6 = findViewById(R.id.rl_week6);
		rl_week6.setOnClickListener(click);
		rl_week7 = findViewById(R.id.rl_week7);
		rl_week7.setOnClickListener(click);

		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);
		tv_5 = (TextView) findViewById(R.id.tv_5);
		tv_6 = (TextView) findViewById(R.id.tv_6);
		tv_7 = (TextView) findViewById(R.id.tv_7);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		view5 = findViewById(R.id.view5);
		view6 = findViewById(R.id.view6);
		view7 = findViewById(R.id.view7);
	}

	private void init2() {
			f1 = new WeekRecipesFragment1();
		 	f2 = new WeekRecipesFragment2();
			f3 = new WeekRecipesFragment3();
			f4 = new WeekRecipesFragment4();
			f5 = new WeekRecipesFragment5();
			f6 = new WeekRecipesFragment6();
			f7 = new WeekRecipesFragment7();
		list = new ArrayList<>();
		// The order of adds fixes the page order: f1 is page 0 and f7 is page 6, matching the
		// indices count() passes to setCurrentItem.
		list.add(f1);
		list.add(f2);
		list.add(f3);
		list.add(f4);
		list.add(f5);
		list.add(f6);
		list.add(f7);
		viewpager = (MyViewPager) findViewById(R.id.viewpager);
		adapter = new ViewPagerAdapter(fManager,viewpager, list);
		viewpager.setAdapter(adapter);
		// Page changes reach Pagechage, which keeps the tab highlight in step with swipes as well
		// as with clicks.
		viewpager.setOnPageChangeListener(pagechage);
	}

	public class Pagechage implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Settling fires when a swipe or setCurrentItem is heading to a page, and getCurrentItem
			// already reports that destination page.
			if (state == ViewPager.SCROLL_STATE_SETTLING) {
				int i;
				i = viewpager.getCurrentItem();
				// Example: a swipe from page 2 toward page 3 settles with getCurrentItem 3, so
				// count(3) highlights tv_4 and view4.
				clean();
				count(i);
			}
		}
	}

	private class Click implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			clean();
			// The clicked container's id goes to count(), which maps it to the same page as the
			// matching index, for example rl_week3 to page 2; if the pager then settles, Pagechage
			// repeats clean and count for that same page.
			count(view.getId());
		}
	}

	/**
	 * Accepts either a tab container id or a page index from 0 to 6, and each case pairs one id
	 * with one index; Java only compiles this when the generated ids differ from 0 to 6. A value
	 * that matches neither leaves every tab in the plain colours that clean() just set.
	 */
	private void count(int i) {
		switch (i) {
			case R.id.rl_week1:
			case 0:
				tv_1.setTextColor(res.getColor(R.color.app_color));
				view1.setBackgroundResource(R.color.app_color);
				viewpager.setCurrentItem(0);
				break;
			case R.id.rl_week2:
			case 1:
				tv_2.setTextColor(res.getColor(R.color.app_color));
				view2.setBackgroundResource(R.color.app_color);
				viewpager.setCurrentItem(1);
				break;
			case R.id.rl_week3:
			case 2:
				tv_3.setTextColor(res.getColor(R.color.app_color));
				view3.setBackgroundResource(R.color.app_color);
				viewpager.setCurrentItem(2);
				break;
			case R.id.rl_week4:
			case 3:
				tv_4.setTextColor(res.getColor(R.color.app_color));
				view4.setBackgroundResource(R.color.app_color);
				viewpager.setCurrentItem(3);
				break;
			case R.id.rl_week5:
			case 4:
				tv_5.setTextColor(res.getColor(R.color.app_color));
				view5.setBackgroundResource(R.color.app_color);
				viewpager.setCurrentItem(4);
				break;
			case R.id.rl_week6:
			case 5:
				tv_6.setTextColor(res.getColor(R.color.app_color));
				view6.setBackgroundResource(R.color.app_color);
				viewpager.setCurrentItem(5);
				break;
			case R.id.rl_week7:
			case 6:
				tv_7.setTextColor(res.getColor(R.color.app_color));
				view7.setBackgroundResource(R.color.app_color);
				viewpager.setCurrentItem(6);
				break;
		}
	}


	/**
	 * Resets all seven tabs to black text and a white underline, so that only the tab count()
	 * paints next stands out; both callers run it directly before count().
	 */
	private void clean() {
		tv_1.setTextColor(res.getColor(R.color.black));
		view1.setBackgroundResource(R.color.white);
		tv_2.setTextColor(res.getColor(R.color.black));
		view2.setBackgroundResource(R.color.white);
		tv_3.setTextColor(res.getColor(R.color.black));
		view3.setBackgroundResource(R.color.white);
		tv_4.setTextColor(res.getColor(R.color.black));
		view4.setBackgroundResource(R.color.white);
		tv_5.setTextColor(res.getColor(R.color.black));
		view5.setBackgroundResource(R.color.white);
		tv_6.setTextColor(res.getColor(R.color.black));
		view6.setBackgroundResource(R.color.white);
		tv_7.setTextColor(res.getColor(R.color.black));
		view7.setBackgroundResource(R.color.white);
	}

}

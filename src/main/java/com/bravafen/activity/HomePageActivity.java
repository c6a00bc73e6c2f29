/*
 * Runs the five-page swiping home screen and keeps a bottom tab bar in step with it. onCreate
 * wires views and listeners in init(), builds the pages and adapter in init2(), then lights the
 * first tab. A tab tap (Click) and a settling swipe (Pagechage) take the same path. First clean()
 * greys the tabs, then count() lights one tab and moves the pager, so count() takes either a page
 * index or a tab view id. The back key needs two presses within two seconds to close the app.
 */
package com.bravafen.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravafen.R;
import com.bravafen.adapter.ViewPagerAdapter;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseActivity;
import com.bravafen.custom.CustomViewPager;
import com.bravafen.fragment.ClassCircleFragment;
import com.bravafen.fragment.MeFragment;
import com.bravafen.fragment.NoticeFragment;
import com.bravafen.fragment.SeeBabyFragment;
import com.bravafen.fragment.ShouYeFragment;
import com.bravafen.util.AppManager;
import com.bravafen.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends BaseActivity{
	
	public FragmentManager fManager;
	private Click click;
	private Pagechage pagechage;
	private View item1, item2, item3, item4, item5;
	private ImageView image1,image2,image3,image4,image5;
	private TextView  text1,text2,text4,text5;
	private CustomViewPager viewpager;
	private List<Fragment> list;
	
	private Fragment f1,f2,f3,f4,f5;
	private ViewPagerAdapter adapter;
	private long mExitTime;
	private Resources res;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_viewpager);
		
		// init() must run first, because init2() hands fManager to the adapter and registers
		// pagechage, and init() creates both. In the other order the page listener would be
		// registered as null.
		init();
		init2();
		// No page-change event fires for the first page, so tab 0 is lit by hand to match page 0.
		image1.setImageResource(R.drawable.ic_shouye_hl);
		text1.setTextColor(res.getColor(R.color.app_color));
	}
	
	private void init2() {
		f1 = new ShouYeFragment();
		f2 = new NoticeFragment();
		f3 = new SeeBabyFragment();
		f4 = new ClassCircleFragment();
		f5 = new MeFragment();
		viewpager = (CustomViewPager) findViewById(R.id.viewpager);
		// The order in this list fixes the page index: f1 is position 0 and f5 is position 4.
		// These positions match cases 0 to 4 in count().
		list = new ArrayList<Fragment>();
		list.add(f1);
		list.add(f2);
		list.add(f3);
		list.add(f4);
		list.add(f5);
		adapter = new ViewPagerAdapter(fManager, viewpager, list);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(pagechage);

	}
	
	private void init() {
		fManager = getSupportFragmentManager();
		
		pagechage = new Pagechage();
		click = new Click();
		res = getResources();
		item1 = findViewById(R.id.item1);
		item1.setOnClickListener( click );
		item2 = findViewById(R.id.item2);
		item2.setOnClickListener( click );
		item3 = findViewById(R.id.item3);
		item3.setOnClickListener( click );
		item4 = findViewById(R.id.item4);
		item4.setOnClickListener( click );
		item5 = findViewById(R.id.item5);
		item5.setOnClickListener( click );
		
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		image4 = (ImageView) findViewById(R.id.image4);
		image5 = (ImageView) findViewById(R.id.image5);
		
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
	}
	
	public class Pagechage implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			// While settling, getCurrentItem() reports the page the pager is moving onto, so the
			// tab bar follows the swipe without waiting for it to stop.
			if(state == ViewPager.SCROLL_STATE_SETTLING ){

				int i = viewpager.getCurrentItem();
				clean();
				count( i );
			}
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		@Override
		public void onPageSelected(int position) {}
	}
	 
	// Accepts either a page index or a clicked tab view id
	private void count(int i) {
		// Each case pairs a page index with a tab id. For example, a tap on item4 and a swipe
		// settling on page 3 both light the fourth tab and show page 3.
		switch(i){

		case 0:
		case R.id.item1:
			image1.setImageResource(R.drawable.ic_shouye_hl);
			text1.setTextColor(res.getColor(R.color.app_color));
			viewpager.setCurrentItem(0);
			break;

		case 1:
		case R.id.item2:
			
			image2.setImageResource(R.drawable.ic_tongzhi_hl);
			text2.setTextColor(res.getColor(R.color.app_color));
			viewpager.setCurrentItem(1);
			
			break;
			
		case 2:
		case R.id.item3:
			
			// The third tab has no lit form here, and clean() never touches image3, so only the
			// page changes.
			viewpager.setCurrentItem(2);
			break;
			
		case 3:
		case R.id.item4:
			
			image4.setImageResource(R.drawable.ic_banji_hl);
			text4.setTextColor(res.getColor(R.color.app_color));
			viewpager.setCurrentItem(3);
			break;

		case 4:	
		case R.id.item5:
			
			image5.setImageResource(R.drawable.ic_me_hl);
			text5.setTextColor(res.getColor(R.color.app_color));
			viewpager.setCurrentItem(4);
			break;
		}
	}
	/**
	 * Returns every tab that count() can light to its normal icon and grey text. It runs before
	 * count() so that only one tab stays lit.
	 */
	private void clean() {
		
		image1.setImageResource(R.drawable.ic_shouye_nor);
		text1.setTextColor(res.getColor(R.color.greey));
		image2.setImageResource(R.drawable.ic_tongzhi_nor);
		text2.setTextColor(res.getColor(R.color.greey));
		image4.setImageResource(R.drawable.ic_banji_nor);	
		text4.setTextColor(res.getColor(R.color.greey));
		image5.setImageResource(R.drawable.ic_me_nor);
		text5.setTextColor(res.getColor(R.color.greey));		
	}
	
	private class Click implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			clean();
			count( v.getId() );
		}
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the toast and records the
			// time. A second press 1500 ms later exits; one 2500 ms later only shows the toast
			// again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				GlobalApplication.showToast(this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				// isLOGIN is cleared in the same preferences file the login screen writes, so the
				// user is marked logged out before the process ends.
				SharedPreferencesUtil.putSharePre(this, "bravaFen", "isLOGIN",false);
				new AppManager().AppExit(this);
				System.exit(0);
			}
			
		} else {
			// All other keys keep their default handling.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();	
		this.finish();
	}
}

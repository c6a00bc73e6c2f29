/*
 * Runs on first launch: it stores default settings flags plus the Install flag, then shows three
 * fixed welcome fragments in a ViewPager. The flags are written in init before any page appears.
 * So StartActivity stops routing here on later launches as soon as this screen opens, even if the
 * user leaves early.
 */
package com.bravafen.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.bravafen.R;
import com.bravafen.adapter.WelComeViewPagerAdapter;
import com.bravafen.fragment.WelComeFragment1;
import com.bravafen.fragment.WelComeFragment2;
import com.bravafen.fragment.WelComeFragment3;
import com.bravafen.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class WelComeActivity extends FragmentActivity{
	private List<Fragment> mListFragment = new ArrayList<Fragment>();
	private ViewPager mVPActivity;
	private WelComeFragment1 mFragment1;
	private WelComeFragment2 mFragment2;
	private WelComeFragment3 mFragment3;
	private WelComeViewPagerAdapter mPgAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		init();
	}

	private void init() {
		// All six flags are set to true every time this screen opens, overwriting any earlier
		// choice for the settings flags.
		SharedPreferencesUtil.putSharePre(WelComeActivity.this,"bravaFen", "isWIFI", true);
		SharedPreferencesUtil.putSharePre(WelComeActivity.this,"bravaFen", "isNotice", true);
		SharedPreferencesUtil.putSharePre(WelComeActivity.this,"bravaFen", "isShock", true);
		SharedPreferencesUtil.putSharePre(WelComeActivity.this,"bravaFen", "Prompttone", true);
		SharedPreferencesUtil.putSharePre(WelComeActivity.this,"bravaFen", "Notice", true);
		SharedPreferencesUtil.putSharePre(WelComeActivity.this,"bravaFen", "Install", true);
		
		mVPActivity = (ViewPager) findViewById(R.id.vp_activity);
		mFragment1 = new WelComeFragment1();
		mFragment2 = new WelComeFragment2();
		mFragment3 = new WelComeFragment3();
		
		// Pages appear in the order added, fragment 1 first.
		mListFragment.add(mFragment1);
		mListFragment.add(mFragment2);
		mListFragment.add(mFragment3);
		
		// The adapter gets the same list, so its page order and count follow mListFragment.
		mPgAdapter = new WelComeViewPagerAdapter(getSupportFragmentManager(),mListFragment);
		mVPActivity.setAdapter(mPgAdapter);
	}
}

/*
 * Serves as the welcome-screen pager adapter. It reuses ViewPagerAdapter, passing null as the
 * pager argument along with the fragment list.
 */
package com.bravafen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

//欢迎页ViewPager适配器
public class WelComeViewPagerAdapter extends ViewPagerAdapter {

	public WelComeViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm, null, list);
	}
}

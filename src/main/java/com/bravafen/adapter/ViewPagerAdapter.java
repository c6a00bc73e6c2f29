/*
 * Pages through a fixed list of fragments. The page count is the list size and each position
 * returns the fragment stored at that index, so the list order is the page order.
 */
package com.bravafen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

//主页及食谱ViewPager适配器
public class ViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public ViewPagerAdapter(FragmentManager fm, ViewPager viewPager, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}

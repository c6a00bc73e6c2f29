/*
 * Feeds a ListView from a list of Bean items, writing each item's text1 into the row's text1 view.
 * Rows are inflated or reused by VictorBaseAdapter.getView. The list is kept by reference, so
 * changes made to it appear after notifyDataSetChanged.
 */
package com.bravafen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.bravafen.R;
import com.bravafen.bean.Bean;

import java.util.List;

//视频列表ListView适配器
public class Adapter extends VictorBaseAdapter {
	private List<Bean> list;

	public Adapter(Context context, List<Bean> list) {
		super(context, R.layout.item_lv);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base call returns either a recycled row or a newly inflated item_lv row, so the text
		// must be set again for every position.
		View view = super.getView(position, convertView, parent);
		TextView text1 = AbViewHolder.get(view, R.id.text1);// 摄像头名称
		text1.setText(list.get(position).getText1());
		return view;
	}
}

/*
 * Serves as the base for the list adapters. It keeps the context and the row layout id, inflates
 * that layout only when no recycled view is passed in, and leaves the count and data binding to
 * subclasses, which call super.getView first.
 */
package com.bravafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 适配器基类：getView在convertView为空时加载布局，子类给出getCount并绑定数据
 */
public abstract class VictorBaseAdapter extends BaseAdapter {
	private Context context;
	private int layoutResId;

	public VictorBaseAdapter(Context context, int layoutResId) {
		this.context = context;
		this.layoutResId = layoutResId;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a data object; subclasses read their own list
		// when they need an item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent with attachToRoot false applies the row's layout params
			// without adding the row, because the list adds it itself.
			convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
		}
		return convertView;
	}
}

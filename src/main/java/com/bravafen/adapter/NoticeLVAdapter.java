/*
 * Lists notices. It binds each NoticeBean's title, content and time into an item_notice row that
 * VictorBaseAdapter inflates or reuses, and the row count is the size of the list given to the
 * constructor.
 */
package com.bravafen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.bravafen.R;
import com.bravafen.bean.NoticeBean;

import java.util.List;

//校园通知ListView适配器
public class NoticeLVAdapter extends VictorBaseAdapter {
	private List<NoticeBean> list;

	public NoticeLVAdapter(List<NoticeBean> list, Context context) {
		super(context, R.layout.item_notice);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every field is overwritten on each call, since a recycled row arrives still carrying
		// another notice's text.
		View view = super.getView(position, convertView, parent);
		NoticeBean bean = list.get(position);
		TextView tv_title = AbViewHolder.get(view, R.id.tv_title);// 标题
		TextView tv_content = AbViewHolder.get(view, R.id.tv_content);// 内容
		TextView tv_time = AbViewHolder.get(view, R.id.tv_time);// 时间
		tv_title.setText(bean.getTitle());
		tv_content.setText(bean.getContent());
		tv_time.setText(bean.getTimer());
		return view;
	}
}

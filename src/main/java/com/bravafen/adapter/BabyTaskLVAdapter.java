/*
 * Binds homework tasks to rows showing the theme, indented content, teacher plus time, and a
 * submitted flag. getView reuses rows through a tagged ViewHolder and sets each field from the
 * task at that position. It chooses the flag's text and colour from getCounts.
 */
package com.bravafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravafen.R;
import com.bravafen.bean.BabyTaskBean;

import java.util.List;

/**
 * 宝贝任务ListView适配器
 */
public class BabyTaskLVAdapter extends BaseAdapter {
	private List<BabyTaskBean> list;
	private Context context;

	private BabyTaskBean bean;

	public BabyTaskLVAdapter(List<BabyTaskBean> list, Context context) {
		this.list = list;
		this.context = context;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// 重用
		ViewHolder holder = null;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_task, null);
			holder = new ViewHolder();
			holder.submit = (TextView) v.findViewById(R.id.tv_submit);// 是否提交
			holder.taskcontent = (TextView) v.findViewById(R.id.tv_taskcontent);// 任务内容
			holder.taskdetails = (TextView) v.findViewById(R.id.tv_taskdetails);// 任务布置
			holder.taskname = (TextView) v.findViewById(R.id.tv_taskname);// 任务类型
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		bean = list.get(position);
		// Both branches below replace this text, so the submit label never keeps the content.
		holder.submit.setText(bean.getContent());
		holder.taskcontent.setText("  "+bean.getContent());// 任务内容
		holder.taskdetails.setText(bean.getTeachername() + "  " + bean.getTimer());
		holder.taskname.setText(bean.getTheme());
		// Only a count of exactly 1 shows as submitted, with palebule "已提交"; 0, 2 or any other
		// value shows red "未提交". Each branch sets both text and colour because a reused row would
		// otherwise keep the previous task's colour.
		if (bean.getCounts() == 1) {
			holder.submit.setText("已提交");
			holder.submit.setTextColor(context.getResources().getColor(R.color.palebule));
		} else {
			holder.submit.setText("未提交");
			holder.submit.setTextColor(context.getResources().getColor(R.color.red));
		}
		return v;
	}

	class ViewHolder {
		TextView submit;// 是否提交
		TextView taskcontent;// 任务内容
		TextView taskdetails;// 布置任务的老师以及时间
		TextView taskname;// 作业任务类型
	}

}

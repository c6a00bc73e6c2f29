/*
 * Lists course-table rows. Each CourseListBean puts its table name into tv_name, its time into
 * tv_date and its teacher into tv_teacher. Row inflation and reuse come from VictorBaseAdapter,
 * and the row count follows the list passed to the constructor, which is stored without copying.
 */
package com.bravafen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.bravafen.R;
import com.bravafen.bean.CourseListBean;

import java.util.List;

//课程表ListView适配器
public class CourseListLVAdapter extends VictorBaseAdapter {
	private List<CourseListBean> list;

	public CourseListLVAdapter(List<CourseListBean> list, Context context) {
		super(context, R.layout.item_course_list);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// All three views are set on every call because a reused row still shows the values of the
		// position it last held.
		View view = super.getView(position, convertView, parent);
		CourseListBean bean = list.get(position);
		TextView tv_name = AbViewHolder.get(view, R.id.tv_name);// 课程名称
		TextView tv_date = AbViewHolder.get(view, R.id.tv_date);// 上课时间
		TextView tv_teacher = AbViewHolder.get(view, R.id.tv_teacher);// 老师
		tv_name.setText(bean.getTablename());
		tv_date.setText(bean.getTimer());
		tv_teacher.setText(bean.getTeacher());
		return view;
	}
}

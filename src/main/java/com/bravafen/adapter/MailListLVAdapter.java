/*
 * Binds contacts to rows showing name and phone, and shows the call and message icons only on the
 * one row marked selected. setSelectedItem records the selection in a SparseBooleanArray and
 * clears the previous one. getView reads that array when it binds a row, so the icons change only
 * when rows are bound again. Tapping the call icon opens the dialer with that contact's number.
 */
package com.bravafen.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravafen.R;
import com.bravafen.bean.MailListBean;

import java.util.List;

//通讯录ListView适配器
public class MailListLVAdapter extends BaseAdapter {
	private List<MailListBean> list;
	private Context context;
	private MailListBean bean;
	private SparseBooleanArray selected;// 存放每个item是否被选择的状态
	/**
	 * The position last marked by setSelectedItem; -1 means none has been marked yet.
	 */
	private int old = -1;
	boolean isSingle = true;

	public MailListLVAdapter(List<MailListBean> list, Context context) {
		this.list = list;
		this.context = context;
		selected = new SparseBooleanArray();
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
	public View getView(final int position, View v, ViewGroup parent) {
		// 重用
		ViewHolder holder = null;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_maillist,
					null);
			holder = new ViewHolder();
			holder.name = (TextView) v.findViewById(R.id.tv_name);// 姓名
			holder.tel = (TextView) v.findViewById(R.id.tv_tel);// 电话
			holder.image_sex = (ImageView) v.findViewById(R.id.image_sex);// 性别
			holder.image_tel = (ImageView) v.findViewById(R.id.image_tel);// 电话
			holder.image_sengmessg = (ImageView) v
					.findViewById(R.id.image_sengmessg);// 发送短息
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		bean = list.get(position);
		holder.name.setText(bean.getName());
		holder.tel.setText(bean.getPhone());
		// 动态控制显示如下 电话+短信
		if (selected.get(position)) {
			holder.image_tel.setVisibility(View.VISIBLE);
			holder.image_sengmessg.setVisibility(View.VISIBLE);
		} else {
			holder.image_tel.setVisibility(View.GONE);
			holder.image_sengmessg.setVisibility(View.GONE);
		}

		holder.image_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the phone from list at the captured position, so the number matches the
				// contact this row was bound to.
				Uri uri = Uri.parse("tel:" + list.get(position).getPhone());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
		});
		return v;
	}

	public void setSelectedItem(int selected) {
		// The first call (old is -1) only marks the new position; later calls unmark old first.
		// For example, setSelectedItem(2) then setSelectedItem(5) leaves 2 false and 5 true.
		// Selecting 5 again unmarks and then remarks it, so it stays true.
		isSingle = old != -1;
		if (isSingle) {
			this.selected.put(old, false);
		}
		this.selected.put(selected, true);
		old = selected;
	}

	class ViewHolder {
		TextView name;// 姓名
		TextView tel;// 电话
		ImageView image_sex;// 性别
		ImageView image_tel;// 打电话
		ImageView image_sengmessg;// 发短信
	}
}

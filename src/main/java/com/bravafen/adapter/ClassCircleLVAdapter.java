/*
 * Binds class-circle posts to rows that show content, time, teacher name, a post image, a second
 * image and a nested list of replies. list and mList run in parallel: the post at a position is
 * shown with the reply maps at the same index of mList, so mList must have at least as many
 * entries as list. getView reuses rows through a tagged ViewHolder and loads both images with
 * shared ImageLoader options. On each bind it gives the nested list a new ClassCircleChildAdapt.
 */
package com.bravafen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bravafen.R;
import com.bravafen.bean.ClassCircleBean;
import com.bravafen.custom.MyListView;
import com.bravafen.net.API;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 班级圈ListView适配器
public class ClassCircleLVAdapter extends BaseAdapter {
	private Context context;
	private List<ClassCircleBean> list;
	private ArrayList<HashMap<String, String>> arrayList;
	private ClassCircleBean bean;
	/**
	 * One reply list per post, indexed like list. ClassCircleChildAdapt reads each map by the keys
	 * name, content and resptoname.
	 */
	private ArrayList<ArrayList<HashMap<String, String>>> mList;
	private DisplayImageOptions options;

	public ClassCircleLVAdapter(Context context,
			List<ClassCircleBean> list,
			ArrayList<ArrayList<HashMap<String, String>>> mList) {
		this.list = list;
		this.context = context;
		this.mList = mList;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_shubai)
				.showImageForEmptyUri(R.drawable.ic_shubai)
				.showImageOnFail(R.drawable.ic_shubai)
				.cacheInMemory().cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)) // 图片设计边角
				.build();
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
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// 缓存
		ViewHolder holder = null;

		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.item_class_circle, null);
			holder = new ViewHolder();
			holder.content = (TextView) v.findViewById(R.id.tv_content);// 发表内容
			holder.time = (TextView) v.findViewById(R.id.tv_time);// 发表时间
			holder.teacher = (TextView) v.findViewById(R.id.tv_teacher);// 老师
			holder.image = (ImageView) v.findViewById(R.id.image_photo);// 发表图片
			holder.ima = (ImageView) v.findViewById(R.id.iamge_teacher_sex);
			holder.image_reply = (ImageView) v.findViewById(R.id.image_reply);// 回复
			holder.clistview = (MyListView) v.findViewById(R.id.lv_child);
			// A focusable child list inside a row would take focus from that row, so clearing it
			// keeps the outer row clickable.
			holder.clistview.setFocusable(false);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		bean = list.get(position);
		holder.content.setText(bean.getContent());
		holder.time.setText(bean.getTimer());
		holder.teacher.setText(bean.getName());
		ImageLoader.getInstance().displayImage(
				API.URL_ClassCircle_ContentImage + bean.getImg(), holder.image,
				options);
		// The second image takes its URL from API.URL_ClassCircle_PhotoImage and getChildImg, with
		// the same placeholder rules as the post image.
		ImageLoader.getInstance().displayImage(
				API.URL_ClassCircle_PhotoImage + bean.getChildImg(),
				holder.ima, options);

		// 回复
		holder.image_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// A fresh child adapter on each bind means a reused row's nested list always shows the
		// replies of the post now at this position.
		arrayList = mList.get(position);
		ClassCircleChildAdapt cadapter = new ClassCircleChildAdapt(context,
				arrayList);
		holder.clistview.setAdapter(cadapter);
		return v;
	}

	class ViewHolder {
		TextView content;// 发表内容
		TextView time;// 发表时间
		TextView teacher;// 老师
		ImageView image;// 发表图片
		ImageView ima;
		ImageView image_reply;// 回复
		MyListView clistview;
	}

	private void Broadcast() {
		Intent intent = new Intent("ChongXinJiaZai_Broadcast");
		int id = bean.getId();
		intent.putExtra("id", id);
		context.sendBroadcast(intent);
	}
}

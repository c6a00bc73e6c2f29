package com.bravafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravafen.R;
import com.bravafen.bean.ClassCircleChildBean;
import com.bravafen.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *班级圈回复listview适配器
 * 
 */
public class ClassCircleChildAdapt extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String> > arrayList;
	private List<ClassCircleChildBean> clist;
	private ClassCircleChildBean mcList;

	/**
	 * Each map is one reply, read by the keys "name", "content" and, for a reply to someone,
	 * "resptoname". The list is kept, not copied.
	 */
	public ClassCircleChildAdapt(Context context,ArrayList<HashMap<String, String>> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// 重用
		ViewHolder vHolder;
		// Looks up both the single and the double reply layouts once, so one row view can show
		// either kind.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_classcircle_child, null);
			vHolder.lv_single=convertView.findViewById(R.id.lv_single);//单个回复
			vHolder.lv_double=convertView.findViewById(R.id.lv_double);//评论回复
			//单个回复
			vHolder.tv_single_name=(TextView) convertView.findViewById(R.id.tv_single_name);//回复者或老师
			vHolder.tv_single_count=(TextView) convertView.findViewById(R.id.tv_single_count);//回复单个内容
			//评论回复
			vHolder.tv_double_name1=(TextView) convertView.findViewById(R.id.tv_double_name1);//评论者或老师(前者)
			vHolder.tv_double_name2=(TextView) convertView.findViewById(R.id.tv_double_name2);//评论回复者或老师(后者)
			vHolder.tv_double_count=(TextView) convertView.findViewById(R.id.tv_double_count);//评论回复内容
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> hashMap=arrayList.get(position);
		// A non-empty resptoname marks a reply to another person: the double layout shows both
		// names, e.g. name then resptoname. Otherwise the single layout shows one name. The other
		// layout is hidden, since a reused row may still show it.
		if(StringUtil.isNotEmpty(hashMap.get("resptoname"))){
			vHolder.tv_double_count.setText(hashMap.get("content"));//评论回复内容
			vHolder.tv_double_name1.setText(hashMap.get("name"));//前者
			vHolder.tv_double_name2.setText(hashMap.get("resptoname"));//后者
			vHolder.lv_double.setVisibility(View.VISIBLE);
			vHolder.lv_single.setVisibility(View.GONE);
		}else{
			vHolder.tv_single_name.setText(hashMap.get("name"));//回复者或老师
			vHolder.tv_single_count.setText(hashMap.get("content"));// 回复单个内容
			vHolder.lv_single.setVisibility(View.VISIBLE);
			vHolder.lv_double.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ViewHolder {
		View lv_single;//单个回复
		View lv_double;//评论回复
		//单个回复
		TextView tv_single_name;//回复者或老师
		TextView tv_single_count;//回复单个内容
		//评论回复
		TextView tv_double_name1;//评论者或老师(前者)
		TextView tv_double_name2;//评论回复者或老师(后者)
		TextView tv_double_count;//评论回复内容
	}

}

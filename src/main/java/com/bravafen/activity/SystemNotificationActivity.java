/*
 * Shows a header with a back button and a list of system notices fetched from the server. The
 * request is sent in onStart, so the list reloads each time the screen becomes visible. The reply
 * is parsed in responseDataCallback into the shared list field, and the inner Adapter reads that
 * same field for its count and rows. A new adapter is attached only after the list has been filled
 * with at least one entry.
 */
package com.bravafen.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.alibaba.fastjson.JSON;
import com.bravafen.R;
import com.bravafen.adapter.VictorBaseAdapter;
import com.bravafen.base.BaseActivity;
import com.bravafen.bean.MsgBean;
import com.bravafen.bean.SystemNotificationBean;
import com.bravafen.net.API;

import java.util.List;

public class SystemNotificationActivity extends BaseActivity {

	private ImageView image_back;
	private TextView tv_title;
	private Adapter adapter;
	/**
	 * Replaced on each reply; the adapter keeps no copy of its own and reads this field directly.
	 */
	private List<SystemNotificationBean> list;
	/**
	 * Overwritten by getView with whichever row it bound last.
	 */
	private SystemNotificationBean bean;
	private ListView lv_notifi;
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_notification);
		init();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		doGet(API.URL_SYSNOTICE);
	}
	
	@Override
	protected void responseDataCallback(String url, String content) {
		super.responseDataCallback(url, content);
		if(url.equals(API.URL_SYSNOTICE)){
			MsgBean bean = JSON.parseObject(content, MsgBean.class);
			if(bean.getCode() == 200){
				list = JSON.parseArray(bean.getData(), SystemNotificationBean.class);
				// An empty or missing array hides the list, while a non-200 code leaves the screen
				// unchanged.
				if(list == null || list.isEmpty()){
					lv_notifi.setVisibility(View.GONE);
				}else{
					adapter = new Adapter(this, R.layout.item_system_notification);
					lv_notifi.setAdapter(adapter);
				}
			}
		}
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("系统通知");
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		image = (ImageView) findViewById(R.id.image);
		lv_notifi = (ListView) findViewById(R.id.lv_notifi);
	}

	/**
	 * Count and row contents come from the outer list, which responseDataCallback has made
	 * non-null and non-empty before attaching this adapter.
	 */
	private class Adapter extends VictorBaseAdapter {
		public Adapter(Context context, int layoutResId) {
			super(context, layoutResId);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The row view comes from VictorBaseAdapter for the layout passed in, and
			// AbViewHolder.get finds each TextView in it by id.
			convertView = super.getView(position, convertView, parent);
			TextView tv_name = AbViewHolder.get(convertView, R.id.tv_name);
			TextView tv_time = AbViewHolder.get(convertView, R.id.tv_time);
			TextView tv_content = AbViewHolder.get(convertView, R.id.tv_content);
			bean = list.get(position);
			tv_name.setText(bean.getName());
			tv_time.setText(bean.getTime());
			tv_content.setText(bean.getContent());
			return convertView;
		}

	}
}

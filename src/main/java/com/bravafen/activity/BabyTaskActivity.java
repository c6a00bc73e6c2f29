/*
 * Lists the homework tasks for the parent id stored in preferences and reloads them each time the
 * screen becomes visible. The response arrives in responseDataCallback, which either shows a
 * placeholder image or fills the list from the JSON data. Tapping a row passes that row's
 * BabyTaskBean, serialized under the key "bean", to BabyTaskDetailsActivity.
 */
package com.bravafen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.bravafen.R;
import com.bravafen.adapter.BabyTaskLVAdapter;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseActivity;
import com.bravafen.bean.BabyTaskBean;
import com.bravafen.bean.MsgBean;
import com.bravafen.net.API;
import com.bravafen.util.SharedPreferencesUtil;
import com.bravafen.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝作业
 */
public class BabyTaskActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title,tv_right;
	private ImageView image_back,image_right,image;
	private ListView lv_babytask;
	private BabyTaskLVAdapter adapter;
	/**
	 * Holds the rows parsed last; the item click reads from it by position, so it must match what
	 * the adapter shows.
	 */
	private List<BabyTaskBean> list;
	private BabyTaskBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_task);
		init();
	}


	@Override
	protected void onStart() {
		super.onStart();
		// The parent id comes from the "bravaFen" preferences. The request is re-sent on every
		// onStart, so the list reloads when returning from the details screen.
		int Parentid = SharedPreferencesUtil.getSharePreInt(this,"bravaFen","Parentid");
		AbRequestParams params =new AbRequestParams();
		params.put("parent_id", Parentid);
		doGet(API.URL_BABYTASK, params, true);
	}

	@Override
	protected void responseDataCallback(String url, String content) {
		super.responseDataCallback(url, content);
		if (API.URL_BABYTASK.equals(url)){
			MsgBean msgbean = JSON.parseObject(content,MsgBean.class);
			String data = msgbean.getData();
			// When isNotEmpty reports false for data, the placeholder replaces the list, and the
			// previous list and adapter stay as they were.
			if (!StringUtil.isNotEmpty(data)){
				image.setVisibility(View.VISIBLE);
				lv_babytask.setVisibility(View.GONE);
				return;
			}
			// A later load with data brings the list back in place of the placeholder.
			image.setVisibility(View.GONE);
			lv_babytask.setVisibility(View.VISIBLE);
			list = new ArrayList<>();
			// A new adapter is built on each load from the freshly parsed list, so the list view
			// shows the latest rows.
			list = JSON.parseArray(data, BabyTaskBean.class);
			adapter = new BabyTaskLVAdapter(list,this);
			lv_babytask.setAdapter(adapter);
		}

	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("宝宝作业");
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("未提交");
		tv_right.setOnClickListener(this);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		image_right = (ImageView) findViewById(R.id.image_right);
		image_right.setVisibility(View.GONE);
		image = (ImageView) findViewById(R.id.image);
		lv_babytask = (ListView) findViewById(R.id.lv_babytask);
		lv_babytask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes list directly, which holds because the adapter was built from
				// this same list.
				bean = list.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				GlobalApplication.openActivity(BabyTaskActivity.this, BabyTaskDetailsActivity.class, bundle);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here; any other view routed to this listener falls to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;

		default:
			break;
		}
	}
}

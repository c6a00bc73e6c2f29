/*
 * Lists expert questions and answers fetched on each onStart, and lets the user open one or go to
 * a form. responseDataCallback stores the parsed list and attaches a new adapter that reads that
 * same list. Tapping a row opens WebViewActivity with the row's id. Two text buttons open
 * MessageAdvisoryActivity, each with a different title.
 */
package com.bravafen.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.alibaba.fastjson.JSON;
import com.bravafen.R;
import com.bravafen.adapter.VictorBaseAdapter;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseActivity;
import com.bravafen.bean.ExpertOLBean;
import com.bravafen.bean.MsgBean;
import com.bravafen.net.API;

import java.util.List;

/**
 * Description: 专家在线
 */
public class ExpertOLActivity extends BaseActivity implements View.OnClickListener{

	private ImageView image_back,image_right;
	private TextView tv_title;
	private ListView lv_knowledge;
	/**
	 * Set only in responseDataCallback and read by both the adapter and the item click listener.
	 * It stays null until the first reply arrives.
	 */
	private List<ExpertOLBean> list;
	private listviewAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_online);
		init();
		lv_knowledge.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter shows list in order, so the clicked position is also the index in
				// list.
				ExpertOLBean bean = list.get(position);
				Bundle bundle = new Bundle();
				// The id is passed as text, for example 12 becomes "12".
				bundle.putString("id", bean.getId() + "");
				GlobalApplication.openActivity(ExpertOLActivity.this, WebViewActivity.class, bundle);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning to this screen fetches the list again.
		doGet(API.URL_EXPERTOL);
	}
	
	@Override
	protected void responseDataCallback(String url, String content) {
		super.responseDataCallback(url, content);
		// Only the reply to the expert list request is handled here; responses for other urls are
		// ignored.
		if(url.equals(API.URL_EXPERTOL)){
			MsgBean bean = JSON.parseObject(content, MsgBean.class);
			list = JSON.parseArray(bean.getData(),ExpertOLBean.class);
			// A new adapter is built for each reply, so the rows always show the list that was
			// just parsed.
			adapter = new listviewAdapter(this, R.layout.item_expertol);
			lv_knowledge.setAdapter(adapter);
		}
	}
	
	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("专家在线");
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		image_right = (ImageView) findViewById(R.id.image_right);
		image_right.setVisibility(View.GONE);
		lv_knowledge = (ListView) findViewById(R.id.lv_knowledge);
		findViewById(R.id.tv_consultation).setOnClickListener(this);
		findViewById(R.id.tv_join_expert).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		// The consultation button and the join-expert button open the same activity; only the
		// "title" extra tells the two cases apart.
		case R.id.tv_consultation:
			bundle = new Bundle();
			bundle.putString("title", "留言咨询");
			GlobalApplication.openActivity(ExpertOLActivity.this, MessageAdvisoryActivity.class, bundle);
			break;
		case R.id.tv_join_expert:
			bundle = new Bundle();
			bundle.putString("title", "申请加入专家团");
			GlobalApplication.openActivity(ExpertOLActivity.this, MessageAdvisoryActivity.class, bundle);
			break;
		case R.id.image_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	private class listviewAdapter extends VictorBaseAdapter {

		public listviewAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
		}

		@Override
		public int getCount() {
			// The row count follows list, so the adapter must not be attached before list is set,
			// which is why it is created in responseDataCallback.
			return list.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row view comes from VictorBaseAdapter, which was given R.layout.item_expertol
			// when it was constructed.
			View view = super.getView(position, convertView, parent);
			ExpertOLBean bean = list.get(position);
			TextView tv_num = AbViewHolder.get(view, R.id.tv_num);
			TextView tv_title = AbViewHolder.get(view,R.id.tv_title);
			TextView tv_count = AbViewHolder.get(view,R.id.tv_count);
			// For example, id 3 is shown as "3. ", followed by the question and then the answer.
			tv_num.setText(bean.getId() + ". ");
			tv_title.setText(bean.getQuest());
			tv_count.setText(bean.getRespon());
			return view;
		}

	}
}

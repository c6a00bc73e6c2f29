/*
 * Shows the class contact list: a kindergarten entry followed by one entry per teacher. onStart()
 * requests the list for the ClassID saved at login, so the list reloads each time the screen
 * becomes visible. responseDataCallback() rebuilds the shared list from the reply and sets a new
 * adapter. Tapping a row only marks it as selected in the adapter.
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
import com.bravafen.adapter.MailListLVAdapter;
import com.bravafen.base.BaseActivity;
import com.bravafen.bean.MailListBean;
import com.bravafen.bean.MsgBean;
import com.bravafen.net.API;
import com.bravafen.util.SharedPreferencesUtil;
import com.bravafen.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailListActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_title;
	private ImageView image_back;
	
	private ListView lv_maillist;
	private MailListLVAdapter adapter;
	
	private List<MailListBean> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maillist);
		init();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		AbRequestParams params = new AbRequestParams();
		int classid = SharedPreferencesUtil.getSharePreInt(this, "bravaFen", "ClassID");
		params.put("id", classid);
		doGet(API.URL_MAILLIST, params, true);
		
	}
	@Override
	protected void responseDataCallback(String url, String result) {
		super.responseDataCallback(url, result);
		
		if(url.equals(API.URL_MAILLIST)){
			// The list is cleared first so that a repeat load from onStart() does not append
			// duplicate rows.
			list.clear();
			MsgBean bean = JSON.parseObject(result, MsgBean.class);
			String parkname = null;
			String parkphone = null;
			String teacher = null;
			// getString throws when a key is missing. A failure part-way leaves the later fields
			// null, and the checks below then skip those entries.
			try {
				if(StringUtil.isNotEmpty(bean.getData())){
					JSONObject obj = new JSONObject(bean.getData());
					parkname =  obj.getString("parkname");
					parkphone = obj.getString("parkphone");
					teacher = obj.getString("teacher");
				}else{
					// When data is empty, the method returns before any adapter is set.
					return;
				}
			} catch (JSONException e1) {					
				e1.printStackTrace();
			}
			
			// The single | evaluates both checks, and the park row is added when either the name
			// or the phone is non-empty. For example, a name with no phone still gives a row.
			if(StringUtil.isNotEmpty(parkname) | StringUtil.isNotEmpty(parkphone)){
				MailListBean Mbean = new MailListBean();
				Mbean.setName(parkname);
				Mbean.setPhone(parkphone);
				list.add(Mbean);
			}
			if(StringUtil.isNotEmpty(teacher)){
				try {
					
					// teacher holds the text of a JSON array. Each element is read again by
					// fastjson into a MailListBean and added after the park row.
					JSONArray array = new JSONArray(teacher);
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						MailListBean Mbean = JSON.parseObject(obj.toString(), MailListBean.class);
						list.add(Mbean);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			adapter = new MailListLVAdapter(list, this);
			lv_maillist.setAdapter(adapter);
			
		}
		
		
	}
	
	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("通讯录");
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		
		list = new ArrayList<MailListBean>();
		lv_maillist = (ListView) findViewById(R.id.lv_maillist);
		
		lv_maillist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only the adapter's selected position changes. The redraw lets the adapter show
				// which row is chosen.
				adapter.setSelectedItem(position);
				adapter.notifyDataSetChanged();
			}
		});
		
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.image_back:
			this.finish();
			break;
		}

	}
	
}

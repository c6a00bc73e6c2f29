/*
 * Loads the current parent's attendance records from the server and shows them in a list. onStart
 * sends a GET with the parent id. The base class hands the reply to responseDataCallback, which
 * checks the status code and passes the raw body to getJson. getJson turns the "data" array into
 * beans, labels each one as an arrival or a departure, and binds a new adapter to the list view.
 */
package com.bravafen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.bravafen.R;
import com.bravafen.adapter.BabyAttendanceLVAdapter;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseActivity;
import com.bravafen.bean.BabyAttendanceBean;
import com.bravafen.bean.MsgBean;
import com.bravafen.net.API;
import com.bravafen.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 宝宝考勤界面
 */
public class BabyAttendanceActivity extends BaseActivity implements View.OnClickListener {

	private ImageView image_back;
	private TextView tv_title;
	private ImageView image_right;
	private TextView tv_right;
	private ListView lv_attendance;
	private BabyAttendanceLVAdapter adapter;
	private List<BabyAttendanceBean> list;
	private BabyAttendanceBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_attendance);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AbRequestParams params = new AbRequestParams();
		// The parent id comes from the "bravaFen" preferences. The request goes out on every
		// onStart, so coming back to this screen reloads the list.
		int parid = SharedPreferencesUtil.getSharePreInt(this, "bravaFen", "Parentid");
		params.put("parentId", parid);
		doGet(API.URL_BABYKAOQIN, params, true);
	}
	
	@Override
	protected void responseDataCallback(String url, String content) {
		super.responseDataCallback(url, content);
		// Replies for every request come through this one callback, so it acts only on the
		// attendance URL.
		if (url.equals(API.URL_BABYKAOQIN)) {
			MsgBean msgBean = JSON.parseObject(content, MsgBean.class);
			// On any other code the list view is left untouched, so records from an earlier load
			// stay on screen.
			if (msgBean.getCode() == 200) {
				getJson(content);
			} else {
				GlobalApplication.showToast(this, "暂无宝宝考勤记录");
			}
		}
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("宝宝考勤");
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		image_right = (ImageView) findViewById(R.id.image_right);
		image_right.setVisibility(View.GONE);
		lv_attendance = (ListView) findViewById(R.id.lv_attendance);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void getJson(String json) {
		// A fresh list on each reply replaces the old rows on reload instead of appending to them.
		list = new ArrayList<BabyAttendanceBean>();
		try {
			JSONObject json2 = new JSONObject(json);
			String data = json2.getString("data");
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// Only the first element is labelled as arrival; every later one is labelled as
				// departure. For example, three records give one arrival row and two departure
				// rows.
				if (i == 0) {
					bean = JSON.parseObject(obj.toString(), BabyAttendanceBean.class);
					bean.setInput("宝宝入园");
					bean.setIntime("入园时间");
					list.add(bean);
				} else {
					bean = JSON.parseObject(obj.toString(), BabyAttendanceBean.class);
					bean.setInput("宝宝离园");
					bean.setIntime("离园时间");
					list.add(bean);
				}
			}
			adapter = new BabyAttendanceLVAdapter(list, this);
			lv_attendance.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

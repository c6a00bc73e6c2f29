/*
 * Shows the school profile and the teacher name for the signed-in parent. Each time the screen
 * becomes visible, onStart requests the data with the Parentid stored in preferences.
 * responseDataCallback reads the reply wrapper, takes its data as a JSON object with "park" and
 * "teacher" entries, parses each into its bean and fills the views. init must run first, since the
 * callback writes to the views it binds.
 */
package com.bravafen.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.bravafen.R;
import com.bravafen.base.BaseActivity;
import com.bravafen.bean.MsgBean;
import com.bravafen.bean.MySchoolBean;
import com.bravafen.bean.MySchoolTeacherBean;
import com.bravafen.net.API;
import com.bravafen.util.SharedPreferencesUtil;
import com.bravafen.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的学校
 */
public class MySchoolActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title,tv_right;
	private ImageView image_back,image_right;
	private TextView tv_schoolname;
	private TextView tv_brief_introduction;
	private TextView tv_position,tv_personal_desc;
	private TextView tv_teachername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myschool);
		init();
	}

	private void init() {
		//	title
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的校园");
		//	右上角文字按钮
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		//	返回图标
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		//	右上角图标
		image_right = (ImageView) findViewById(R.id.image_right);
		image_right.setVisibility(View.GONE);
		
		//	教师名字
		tv_teachername = (TextView) findViewById(R.id.tv_teachername);
		//	教师职位
		tv_position = (TextView) findViewById(R.id.tv_position);
		//	教师个人介绍
		tv_personal_desc = (TextView) findViewById(R.id.tv_personal_desc);
		//	机构简介
		tv_brief_introduction = (TextView) findViewById(R.id.tv_brief_introduction);
		//	机构名字
		tv_schoolname = (TextView) findViewById(R.id.tv_schoolname);
	}

	@Override
	protected void onStart() {
		super.onStart();
		int p_id = SharedPreferencesUtil.getSharePreInt(this, "bravaFen", "Parentid");
		//	参数
		AbRequestParams params = new AbRequestParams();
		params.put("id", p_id);
		// The request runs again on every onStart, so the data is reloaded each time the screen
		// comes back into view.
		doGet(API.URL_MYSCHOOL, params, true);
	}

	@Override
	protected void responseDataCallback(String url, String content) {
		super.responseDataCallback(url, content);
		if(url.equals(API.URL_MYSCHOOL)){
			MsgBean bean = JSON.parseObject(content, MsgBean.class);
			// The views are filled only when the code is 200 and the data is non-empty; any other
			// reply leaves them unchanged.
			if(bean.getCode() == 200 && StringUtil.isNotEmpty(bean.getData())){
				Log.e("data", bean.getData());
				try {
					// getString throws JSONException if "park" or "teacher" is missing; the catch
					// below then stops filling the views, and the views already set keep their
					// values.
					JSONObject obj = new JSONObject(bean.getData());
					String park = obj.getString("park");
					MySchoolBean schoolbean = JSON.parseObject(park, MySchoolBean.class);
					//	显示机构名称
					tv_schoolname.setText(schoolbean.getUsername());
					//	机构简介
					if(schoolbean.getInstr().length() > 30){
						tv_brief_introduction.setText(schoolbean.getInstr().substring(0,29)+"...");
					}else{
						tv_brief_introduction.setText(schoolbean.getInstr());
					}
					String teacher = obj.getString("teacher");
					//	教师信息
					MySchoolTeacherBean tbean = JSON.parseObject(teacher, MySchoolTeacherBean.class);
					//	显示教师姓名
					tv_teachername.setText(tbean.getName());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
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
}

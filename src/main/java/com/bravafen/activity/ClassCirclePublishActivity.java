/*
 * Lets the user write a class-circle post and send it. Tapping tv_determine reads the text box
 * and, if it is not empty, posts it with the token, ClassID and Parentid values kept in the
 * "bravaFen" preferences. The inherited doPost is given the URL, the params and a progress
 * message, and the answer arrives in responseDataCallback as a MsgBean envelope. On code 200 the
 * token in the answer's data replaces the stored one and the screen closes; any other code shows
 * the server's message.
 */
package com.bravafen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.bravafen.R;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseActivity;
import com.bravafen.bean.MsgBean;
import com.bravafen.net.API;
import com.bravafen.util.SharedPreferencesUtil;
import com.bravafen.util.StringUtil;

/**
 * 发表班级圈
 */
public class ClassCirclePublishActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the post text; it is bound in onCreate and read again on every tv_determine tap.
	 */
	private EditText et_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classcircle_publish);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_determine).setOnClickListener(this);
		et_count = (EditText) findViewById(R.id.et_count);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_determine:
			String content = StringUtil.etToStr(et_count);
			// Empty content sends no request and only shows a toast, so the server never receives
			// a blank post from here.
			if (StringUtil.isNotEmpty(content)) {
				AbRequestParams params = new AbRequestParams();
				params.put("token", SharedPreferencesUtil.getSharePreStr(this, "bravaFen", "TOKEN"));
				params.put("type", "Android");
				params.put("classtagid", SharedPreferencesUtil.getSharePreInt(this, "bravaFen", "ClassID"));
				params.put("parentid", SharedPreferencesUtil.getSharePreInt(this, "bravaFen", "Parentid"));
				params.put("content", content);
				doPost(API.URL_CLASSCIRCLEPUBLISH, params, "正在发表...");
			} else {
				GlobalApplication.showToast(this, "请输入内容");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void responseDataCallback(String url, String content) {
		super.responseDataCallback(url, content);
		// The callback receives the answers to every request this activity makes, so only the
		// URL_CLASSCIRCLEPUBLISH answer is handled here.
		if (url.equals(API.URL_CLASSCIRCLEPUBLISH)) {
			MsgBean bean = JSON.parseObject(content, MsgBean.class);
			if (bean.getCode() == 200) {
				// The data field is itself JSON text and is parsed a second time for its token.
				// Later requests read TOKEN from the same preference, so they send this one.
				SharedPreferencesUtil.putSharePre(this, "bravaFen", "TOKEN", JSON.parseObject(bean.getData()).getString("token"));
				GlobalApplication.showToast(this, "发表成功");
				finish();
			} else {
				GlobalApplication.showToast(this, "发表失败，" + bean.getMsg());
			}
		}
	}
}

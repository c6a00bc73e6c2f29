/*
 * Feedback form that posts the typed text together with the user's stored name, class id and phone
 * number. The reply is handled in responseDataCallback: a code of 200 shows a success toast and
 * closes the screen, while any other code keeps the screen open and shows the server's message.
 */
package com.bravafen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
 * Description: 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener{

	private ImageView image_back;
	private TextView tv_title;
	private Button btn_submit;
	private EditText et_problem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		init();
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("意见反馈");
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		et_problem = (EditText) findViewById(R.id.et_problem);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			this.finish();
			break;
		case R.id.btn_submit:
			// Empty input sends nothing and shows a prompt instead.
			String content = StringUtil.etToStr(et_problem);
			if(StringUtil.isNotEmpty(content)){
				// Name, class id and phone are read from the "bravaFen" preferences file and sent
				// with every submission.
				String name = SharedPreferencesUtil.getSharePreStr(this, "bravaFen", "USERNAME");
				int classID = SharedPreferencesUtil.getSharePreInt(this, "bravaFen", "ClassID");
				String phone = SharedPreferencesUtil.getSharePreStr(this, "bravaFen", "Phone");
				AbRequestParams params = new AbRequestParams();
				params.put("classid", classID);
				params.put("username", name);
				params.put("phone", phone);
				params.put("content", content);
				// The third argument is the text "正在提交...". The result of the post arrives in
				// responseDataCallback.
				doPost(API.URL_FEEDBACK, params, "正在提交...");
			}else{
				GlobalApplication.showToast(this, "请填写意见内容");
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void responseDataCallback(String url, String content) {
		super.responseDataCallback(url, content);
		// Only the reply to the feedback request is handled here.
		if(url.equals(API.URL_FEEDBACK)){
			MsgBean bean = JSON.parseObject(content,MsgBean.class);
			// A code of 200 counts as success. Closing the screen at that point means the same
			// text cannot be sent twice from here.
			if(bean.getCode() == 200){
				GlobalApplication.showToast(this, "提交成功");
				this.finish();
			}else{
				// The server's message is appended directly to the failure text, for example
				// "提交失败" followed by msg.
				GlobalApplication.showToast(this, "提交失败" + bean.getMsg());
			}
		}
	}
}

/*
 * Lets the user change the password. A tap on confirm reads the old and new password, rejects
 * empty values and posts the parent id with both passwords. responseDataCallback handles the
 * reply: on code 200 it stores the lowercase MD5 of the new password under PASSWORD and closes the
 * screen, otherwise it shows the server message.
 */
package com.bravafen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbMd5;
import com.alibaba.fastjson.JSON;
import com.bravafen.R;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseActivity;
import com.bravafen.bean.MsgBean;
import com.bravafen.net.API;
import com.bravafen.util.SharedPreferencesUtil;
import com.bravafen.util.StringUtil;

/**
 * 修改密码
 */
public class ModifyPassActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title;
	private ImageView image_back,image_right;
	private EditText et_old_pass;
	private EditText et_new_pass;
	private Button btn_sure;
	/**
	 * The new password is kept in a field because the callback needs it after the request has been
	 * sent.
	 */
	private String pass2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypass);
		init();
	}

	private void init() {
		//	title
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("修改密码");
		//	返回图标
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		
		image_right = (ImageView) findViewById(R.id.image_right);
		image_right.setVisibility(View.GONE);
		
		//	输入框
		et_old_pass = (EditText) findViewById(R.id.et_old_pass);
		et_new_pass = (EditText) findViewById(R.id.et_new_pass);
		//	按钮
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
	}

	@Override
	protected void responseDataCallback(String url, String content) {
		super.responseDataCallback(url, content);
		// Only replies for the modify-password URL are handled here; other requests still go
		// through the base class callback first.
		if(url.equals(API.URL_MODIFYPASS)){
			MsgBean bean = JSON.parseObject(content, MsgBean.class);
			if(bean.getCode() == 200){
				GlobalApplication.showToast(this, "修改成功");
				// The stored value is the MD5 hash in lowercase, not the plain text entered.
				SharedPreferencesUtil.putSharePre(this, "bravaFen", "PASSWORD", AbMd5.MD5(pass2).toLowerCase());
				finish();
			}else{
				GlobalApplication.showToast(this, "修改失败，"+bean.getMsg());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//	确认
		case R.id.btn_sure:
			//	获取原密码
			String pass1 = StringUtil.etToStr(et_old_pass);
			//	获取新密码
			pass2 = StringUtil.etToStr(et_new_pass);
			// Each break leaves the switch early, so no request is sent when either field is
			// empty.
			if (!StringUtil.isNotEmpty(pass1)) {
				GlobalApplication.showToast(ModifyPassActivity.this,"原密码不能为空");
				break;
				//判断新密码
			} else if (!StringUtil.isNotEmpty(pass2)) {
				GlobalApplication.showToast(ModifyPassActivity.this,"新密码不能为空");
				break;
			}
			// The parent id is read from preferences and sent as "id".
			int par_id = SharedPreferencesUtil.getSharePreInt(this, "bravaFen", "Parentid");
			AbRequestParams params = new AbRequestParams();
			params.put("id", par_id);
			params.put("pass", pass1);
			params.put("parentpass", pass2);
			doPost(API.URL_MODIFYPASS, params,"正在修改...");
			break;
		case R.id.image_back:
			finish();
			break;
		default:
			break;
		}
	}

}

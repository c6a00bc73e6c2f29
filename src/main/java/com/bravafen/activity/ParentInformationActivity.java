/*
 * Shows and edits the parent's name, address and phone. onStart fetches the record with the stored
 * Parentid, fills the inputs and caches Phone, Name and TOKEN in preferences. The confirm button
 * reads the inputs through isTextNotEmpty, checks the phone and completeness, then posts them with
 * the cached token. A successful save replaces the token and caches the values that were sent.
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
import com.bravafen.bean.ParentInformationBean;
import com.bravafen.net.API;
import com.bravafen.util.SharedPreferencesUtil;
import com.bravafen.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家长信息
 */
public class ParentInformationActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title;
	private ImageView image_back,image_right;
	private EditText et_name, et_add, et_tel;
	private Button btn_sure;
	private ParentInformationBean parentbean;
	/**
	 * The submitted values are kept in fields so the save callback can cache them after the reply
	 * arrives.
	 */
	private String str_name,str_add,str_tel;
	private int parentID;
	/**
	 * Set only by isTextNotEmpty, so it reflects the inputs at the last confirm tap.
	 */
	private boolean isNotEmpty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parent_information);
		init();
	}

	private void init() {
		//	标题
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("家长信息");
		//	返回图标
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		//	右上图标
		image_right = (ImageView) findViewById(R.id.image_right);
		image_right.setVisibility(View.GONE);
		
		//	真实姓名
		et_name = (EditText) findViewById(R.id.et_name);
		//	地址
		et_add = (EditText) findViewById(R.id.et_add);
		//	联系电话
		et_tel = (EditText) findViewById(R.id.et_tel);
		//	确认按钮
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//获取保存的家长id
		parentID = SharedPreferencesUtil.getSharePreInt(this, "bravaFen", "Parentid");
		AbRequestParams params = new AbRequestParams();
		params.put("parentId", parentID);
		doGet(API.URL_PARENTGET, params, true,"正在获取信息...");
	}
	
	@Override
	protected void responseDataCallback(String url, String content) {
		super.responseDataCallback(url, content);
		if(url.equals(API.URL_PARENTGET)){
			MsgBean msgbean = JSON.parseObject(content, MsgBean.class);
			if(msgbean.getCode() == 200){
				parentbean = JSON.parseObject(msgbean.getData(), ParentInformationBean.class);
				//保存电话号码
				SharedPreferencesUtil.putSharePre(this, "bravaFen", "Phone", parentbean.getPhone());
				//保存姓名
				SharedPreferencesUtil.putSharePre(this, "bravaFen", "Name", parentbean.getParentname());
				//显示在编辑电话
				et_tel.setText(parentbean.getPhone());
				//显示姓名
				et_name.setText(parentbean.getParentname());
				// 显示地址
				et_add.setText(parentbean.getAddress());
				
				// The token from the fetched record is cached here because the save request sends
				// it as "token".
				SharedPreferencesUtil.putSharePre(this, "bravaFen", "TOKEN", parentbean.getToken());
			}else{
				GlobalApplication.showToast(this, "获取信息失败");
			}
		}
		// This is a separate check, not an else, so each reply is matched against both URLs.
		if(API.URL_PARENTPOST.equals(url)){
			MsgBean msgbean = JSON.parseObject(content, MsgBean.class);
			if (msgbean.getCode() == 200) {
				GlobalApplication.showToast(ParentInformationActivity.this,"保存成功");
				try {
					// On success the reply data carries a new token, which replaces the cached
					// one; if "token" is missing, the exception skips the caching of phone and
					// name too.
					String token = new JSONObject(msgbean.getData()).getString("token");
					SharedPreferencesUtil.putSharePre(this, "bravaFen", "TOKEN", token);
					//保存电话号码
					SharedPreferencesUtil.putSharePre(this, "bravaFen", "Phone", str_tel);
					//保存姓名
					SharedPreferencesUtil.putSharePre(this, "bravaFen", "Name", str_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				GlobalApplication.showToast(ParentInformationActivity.this,"保存失败");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确认
		case R.id.btn_sure:
			//	获取输入内容
			isTextNotEmpty();
			// The phone format is checked before completeness, so an empty or malformed phone gets
			// the phone message and no request.
			if(!StringUtil.isPhoneNumber(str_tel)){
				GlobalApplication.showToast(ParentInformationActivity.this, "请确认手机号是否正确");
				break;
			}
			if (isNotEmpty) {
				AbRequestParams params = new AbRequestParams();
				String token = SharedPreferencesUtil.getSharePreStr(this, "bravaFen", "TOKEN");
				params.put("type", "Android");
				params.put("parentId", parentID);
				params.put("phone", str_tel);
				params.put("address", str_add);
				params.put("parentname", str_name);
				params.put("token", token);
				doPost(API.URL_PARENTPOST, params,"正在保存...");
			}else{
				GlobalApplication.showToast(ParentInformationActivity.this, "请确认信息完整");
			}
			break;
		case R.id.image_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 判断各个输入框是否为空
	 */
	private void isTextNotEmpty(){
		str_add = StringUtil.etToStr(et_add);
		str_name = StringUtil.etToStr(et_name);
		str_tel = StringUtil.etToStr(et_tel);
		// isNotEmpty becomes true only when the address and the name are non-empty; the phone is
		// left to the isPhoneNumber check in onClick.
		if (StringUtil.isNotEmpty(str_add) && StringUtil.isNotEmpty(str_name) 
				&& StringUtil.isNotEmpty(str_name)) {
			isNotEmpty = true;
		} else {
			isNotEmpty = false;
		}
	}
}

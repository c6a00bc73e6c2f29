/*
 * Signs a user in over two network steps. A login tap checks the network, shows a progress dialog
 * and calls getToken(). getToken() fetches a token on a worker thread and passes the raw reply to
 * a main-thread Handler. getTokenjson() then checks the input and posts the phone, token and
 * password digest, and responseDataCallback() handles the login reply. The fields result,
 * str_username and str_password carry state between these steps, and every ending path dismisses
 * progressDlg.
 */
package com.bravafen.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ab.http.AbRequestParams;
import com.ab.util.AbMd5;
import com.alibaba.fastjson.JSON;
import com.bravafen.R;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseActivity;
import com.bravafen.bean.LoginCallbackBean;
import com.bravafen.bean.MsgBean;
import com.bravafen.custom.VictorProgressDialog;
import com.bravafen.jpush.MyJpush;
import com.bravafen.net.API;
import com.bravafen.net.CheckNetwork;
import com.bravafen.net.HTTP;
import com.bravafen.util.SharedPreferencesUtil;
import com.bravafen.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_name, et_pass;
	private Button btn_login;
	private TextView tv_forgetpass, tv_register;
	private String token;
	private String str_username,str_password;
	private String result;
	private Dialog progressDlg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		JPushInterface.init(getApplicationContext());
		init();

	}
	private void init() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_pass = (EditText) findViewById(R.id.et_pass);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		tv_forgetpass = (TextView) findViewById(R.id.tv_forgetpass);
		tv_forgetpass.setOnClickListener(this);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		tv_register.setVisibility(View.GONE);
		
		String name = SharedPreferencesUtil.getSharePreStr(this, "bravaFen", "USERNAME");
		String pass = SharedPreferencesUtil.getSharePreStr(this, "bravaFen", "PASSWORD");
		// The fields are prefilled only when both saved values are non-empty. The saved password
		// is the digest stored on an earlier login, and getTokenjson() recognises it and sends it
		// unchanged.
		if(!name.equals("") && !pass.equals("")){
			et_name.setText(SharedPreferencesUtil.getSharePreStr(this, "bravaFen", "USERNAME"));
			et_pass.setText(SharedPreferencesUtil.getSharePreStr(this, "bravaFen", "PASSWORD"));
		}
		
	}

	@Override
	protected void responseDataCallback(String url, String result) {
		super.responseDataCallback(url, result);
		
		// Only the login reply is handled here; replies to other URLs get the base-class handling
		// alone.
		if (url.equals(API.URL_LOGIN)) {
			MsgBean msgbean = JSON.parseObject(result, MsgBean.class);

			if (msgbean.getCode() == 200) {
				
				LoginCallbackBean bean = JSON.parseObject(msgbean.getData(),LoginCallbackBean.class);
				SharedPreferencesUtil.putSharePre(this, "bravaFen", "USERNAME",str_username);
				// By this point str_password holds the lowercase MD5 made in getTokenjson(), so
				// the digest, not the typed text, is stored.
				SharedPreferencesUtil.putSharePre(this, "bravaFen", "PASSWORD",str_password);
				SharedPreferencesUtil.putSharePre(this, "bravaFen", "TOKEN",bean.getToken());
				// A server status of 0 is stored as STATUS 1; any other value is stored as 2.
				if(bean.getStatus() == 0){
					SharedPreferencesUtil.putSharePre(this, "bravaFen","STATUS" ,1);
				}else{
					SharedPreferencesUtil.putSharePre(this, "bravaFen","STATUS" ,2);
				}
				SharedPreferencesUtil.putSharePre(this, "bravaFen", "Equid",bean.getEquid());
				SharedPreferencesUtil.putSharePre(this, "bravaFen", "Parentid",bean.getParentid());
				SharedPreferencesUtil.putSharePre(this, "bravaFen", "ClassID",bean.getClassid());
				SharedPreferencesUtil.putSharePre(this, "bravaFen", "Name",bean.getParentname());
				SharedPreferencesUtil.putSharePre(this, "bravaFen", "isLOGIN",true);
				// The push alias is the lowercase MD5 of a fixed prefix joined to the class id, so
				// all accounts with the same class id get the same alias.
				new MyJpush().pushInit(this, AbMd5.MD5("youyou"+bean.getClassid()).toLowerCase());
				GlobalApplication.openActivity(this, HomePageActivity.class);
				// The login screen is finished so that pressing back on the home screen does not
				// return to it.
				this.finish();
				progressDlg.dismiss();
			} else {
				GlobalApplication.showToast(this, "登录失败，" + msgbean.getMsg());
				progressDlg.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_login:

			if (CheckNetwork.getNetState(this)) {
				progressDlg = VictorProgressDialog.createLoadingDialog(context, "登录中...");
				progressDlg.show();
				getToken();

			} else {
				GlobalApplication.showToast(this, "没有可用网络");
			}
			break;

		case R.id.tv_forgetpass:
			GlobalApplication.openActivity(this, ModifyPassActivity.class);

			break;

		default:
			break;
		}

	}
	private void getToken() {

		// The Handler is created on the UI thread, so handleMessage runs there and can show toasts
		// and dismiss the dialog. The worker thread only writes result and posts a message.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The worker always sends what = 1, so in practice this branch depends only on
				// whether result is empty.
				if (msg.what == 1 && StringUtil.isNotEmpty(result)) {
					getTokenjson(result);
				} else {
					GlobalApplication.showToast(LoginActivity.this, "与服务器连接失败");
					progressDlg.dismiss();
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				super.run();
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				// The POST has no body parameters; the client type is sent in the query string.
				result = HTTP.httpPOST(API.URL_TOKEN+"?type=Android", parameters);
				Message m = new Message();
				m.what = 1;
				handler.sendMessage(m);

			}
		}.start();

	}

	private void getTokenjson(String result) {
		MsgBean bean = JSON.parseObject(result, MsgBean.class);

		if (bean.getCode() == 200) {
			try {
				token = new JSONObject(bean.getData()).getString("TOKEN");
				
				str_username = StringUtil.etToStr(et_name);
				str_password = StringUtil.etToStr(et_pass);
				// A blank username or password is rejected only here, after the token request has
				// completed. The dialog is dismissed and nothing is posted.
				if(!StringUtil.isNotEmpty(str_username) || !StringUtil.isNotEmpty(str_password)){
					GlobalApplication.showToast(this, "请输入用户名或密码");
					progressDlg.dismiss();
				}else{
					
					if(StringUtil.isNotEmpty(token)){
						// 只保存和发送密码的MD5摘要：未改动的预填内容就是保存的摘要，原样发送；旧版存下的明文照常取摘要
						String saved = SharedPreferencesUtil.getSharePreStr(this, "bravaFen", "PASSWORD");
						if(!str_password.equals(saved) || !saved.matches("[0-9a-f]{32}")){
							str_password = AbMd5.MD5(str_password).toLowerCase();
						}
						AbRequestParams params = new AbRequestParams();
						params.put("token", token);
						params.put("type", "Android");
						params.put("phone", StringUtil.etToStr(et_name));
						params.put("passwd", str_password);
						// The server's reply is matched in responseDataCallback() by the
						// API.URL_LOGIN url.
						doPost(API.URL_LOGIN, params, false);
					}else{
						GlobalApplication.showToast(this, "与服务器连接失败");
						progressDlg.dismiss();
					}
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				GlobalApplication.showToast(this, "与服务器连接失败");
				progressDlg.dismiss();
			}
		} else {
			GlobalApplication.showToast(this, "与服务器连接失败");
			progressDlg.dismiss();
		}
		
	}

	@Override
	protected void callbackFailure(int statusCode, String content, Throwable error) {
		super.callbackFailure(statusCode, content, error);
		// A failed request also ends the loading state, so the dialog never stays up.
		progressDlg.dismiss();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check is needed because the dialog exists only after the first login tap. A
		// dialog still showing when the activity is destroyed would leak its window.
		if (progressDlg != null && progressDlg.isShowing()) {
			progressDlg.dismiss();
			progressDlg = null;
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}

/*
 * Decides where the app goes from its splash screen. On a first launch it schedules the welcome
 * pages. Otherwise, when online, it checks the server for a newer build, then, if a phone and
 * password were saved, fetches a token and logs in again before opening the home page. Network
 * replies arrive in responseDataCallback, which routes them by URL, so the update check and the
 * login are chained through it and through init rather than called in sequence. Every failure, and
 * any case with no network or no saved login, ends on the login screen, and each path calls finish
 * so only one next screen opens.
 */
package com.bravafen.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ab.http.AbFileHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbAppUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbMd5;
import com.alibaba.fastjson.JSON;
import com.bravafen.R;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseActivity;
import com.bravafen.bean.AppVersion;
import com.bravafen.bean.LoginCallbackBean;
import com.bravafen.bean.MsgBean;
import com.bravafen.jpush.MyJpush;
import com.bravafen.net.API;
import com.bravafen.net.CheckNetwork;
import com.bravafen.net.HTTP;
import com.bravafen.util.AppUtil;
import com.bravafen.util.SharedPreferencesUtil;
import com.bravafen.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity{
	private TextView tv_title;
	private TextView tv_yes;
	private TextView tv_no;
	private String name;
	private String pass;
	/**
	 * Written by the worker thread in getTokenHttp and read on the handler's thread once message 1
	 * arrives.
	 */
	private String result;
	/**
	 * Server version parsed as a double so it can be compared with the installed version code.
	 */
	private double version_code;
	private AppVersion appVersion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		JPushInterface.init(getApplicationContext());
		
		// Read once here and kept in fields; init treats either one being empty as no saved login,
		// and getToken sends both to the login URL.
		name = SharedPreferencesUtil.getSharePreStr(StartActivity.this, "bravaFen", "USERNAME");
		pass = SharedPreferencesUtil.getSharePreStr(StartActivity.this, "bravaFen", "PASSWORD");
		
		//软件第一次安装启动
		boolean installed = SharedPreferencesUtil.getSharePreBoolean(StartActivity.this, "bravaFen", "Install");
		// WelComeActivity sets the Install flag. Otherwise the update check runs first only when
		// online, because its reply is what later calls init.
		if(!installed){
			enterWelcome();
		}else{
			if(CheckNetwork.getNetState(this)){
				// The reply comes back through responseDataCallback under API.URL_UPDATE.
				doGet(API.URL_UPDATE,false);
			}else{
				init();
			}
		}
	}

	private void init(){
		// Checked again because init is also reached after the update check, by which time the
		// connection may have dropped.
		if(!CheckNetwork.getNetState(this)){
			enterApp();
		}else{
			if(StringUtil.isNotEmpty(name) && StringUtil.isNotEmpty(pass)){
				getTokenHttp();
			}else{
				enterApp();
			}
		}
	}
	
	/**
	 * The blocking HTTP call runs on a plain thread. The handler then brings the result back to
	 * the thread that called this method, where getToken and any screen change run.
	 */
	private void getTokenHttp(){
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1){
					// If no response text came back, no login is tried and the delayed login
					// screen follows.
					if(StringUtil.isNotEmpty(result)){
						getToken(result);
					}else{
						enterApp();
					}
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				super.run();
				//拼装请求参数
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				// The parameter list stays empty; the only argument is the type query on the URL.
				result = HTTP.httpPOST(API.URL_TOKEN + "?type=Android", parameters);
				Message m = new Message();
				m.what = 1;
				handler.sendMessage(m);
			}
		}.start();
	}
	
	/**
	 * A code of 200 with a non-empty TOKEN in the data JSON stores the token and sends it, with
	 * the saved phone and password, to the login URL. It then returns early so enterApp does not
	 * also run. A bad code, a missing TOKEN key (getString throws) or malformed data all fall
	 * through to enterApp.
	 */
	private void getToken(String result){
		MsgBean bean = JSON.parseObject(result, MsgBean.class);
		if( bean.getCode() == 200 ){
			try {
				JSONObject obj = new JSONObject(bean.getData());
				String token = obj.getString("TOKEN");
				if(StringUtil.isNotEmpty(token)){
					SharedPreferencesUtil.putSharePre(StartActivity.this,"bravaFen", "TOKEN", token);
					AbRequestParams params = new AbRequestParams();
					params.put("token", token);
					params.put("type", "Android");
					params.put("phone", name);
					params.put("passwd", pass);//保存的已是密码的MD5摘要
					doPost(API.URL_LOGIN,params,false);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		enterApp();
	}
	
	@Override
	protected void responseDataCallback(String url, String content) {
		super.responseDataCallback(url, content);
		if(url.equals(API.URL_UPDATE)){
			MsgBean bean = JSON.parseObject(content, MsgBean.class);
			if(bean.getCode() == 200){
				appVersion = JSON.parseObject(bean.getData(), AppVersion.class);
				double cur_version_code = AppUtil.getVersionCode(this);
				// For example, a versionid of "12" becomes 12.0; against an installed code of 11
				// it opens the update dialog, while an equal or lower value goes on to init.
				version_code = Double.valueOf(appVersion.getVersionid());
				if(version_code > cur_version_code){
					showUpdateDialog();
				}else{
					init();
				}
			}else{
				init();
			}
		}
		if(url.equals(API.URL_LOGIN)){
			MsgBean msgbean = JSON.parseObject(content, MsgBean.class);
			if( msgbean.getCode() == 200){
				LoginCallbackBean bean = JSON.parseObject(msgbean.getData(), LoginCallbackBean.class);
				// The token in the login reply replaces the one getToken stored just before.
				SharedPreferencesUtil.putSharePre(StartActivity.this, "bravaFen", "TOKEN", bean.getToken());
				SharedPreferencesUtil.putSharePre(StartActivity.this, "bravaFen", "Equid", bean.getEquid());
				SharedPreferencesUtil.putSharePre(StartActivity.this, "bravaFen", "Parentid", bean.getParentid());
				SharedPreferencesUtil.putSharePre(StartActivity.this, "bravaFen", "ClassID", bean.getClassid());
				SharedPreferencesUtil.putSharePre(StartActivity.this, "bravaFen", "Name", bean.getParentname());
				// After a login here, STATUS is always 1 (server status 0) or 2 (any other value).
				if(bean.getStatus() == 0){
					SharedPreferencesUtil.putSharePre(StartActivity.this, "bravaFen", "STATUS", 1);
				}else{
					SharedPreferencesUtil.putSharePre(StartActivity.this, "bravaFen", "STATUS", 2);
				}
				
				// Each alias is the lowercase MD5 of a fixed prefix joined to an id from the login
				// reply.
				new MyJpush().pushInit(StartActivity.this, AbMd5.MD5("youyou" +bean.getClassid()).toLowerCase());//班级别名
				new MyJpush().pushInit(StartActivity.this, AbMd5.MD5("youyoupark" +bean.getParkid()).toLowerCase());//幼儿园别名
				
				GlobalApplication.openActivity(StartActivity.this, HomePageActivity.class);
				finish();
			}else{
				// Any non-200 login reply falls back to manual login.
				GlobalApplication.openActivity(StartActivity.this,LoginActivity.class);
				finish();
			}
		}
	}
	
	private void showUpdateDialog() {
		// The custom layout is put on the window after show, since show sets up the dialog's
		// default content first. The text views are looked up on the inflated view that was
		// actually set.
		final AlertDialog builder = new AlertDialog.Builder(StartActivity.this).create();
		builder.show();
		builder.getWindow().setContentView(R.layout.dialog_update);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
		builder.getWindow().setContentView(view);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_yes = (TextView) view.findViewById(R.id.tv_yes);
		tv_no = (TextView) view.findViewById(R.id.tv_no);
		tv_title.setText("当前版本：" + AppUtil.getVersionName(this)
				+ "，发现新版本：" + appVersion.getVersionid() + "，是否更新？");

		builder.getWindow().setGravity(Gravity.CENTER);

		tv_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The update dialog closes at once, and the progress dialog from downloadFile
				// takes over.
				downloadFile();//下载新的APK
				builder.dismiss();
			}
		});
		
		tv_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Declining the update skips auto-login and goes straight to the login screen.
				GlobalApplication.openActivity(StartActivity.this, LoginActivity.class);
				finish();
				builder.dismiss();
			}
		});

	}

	/**
	 * Downloads appVersion.url under a progress dialog the user cannot cancel. A 200 response
	 * hands the file to the installer. Any other status, a failure, or no usable SD card shows a
	 * toast and moves to the login screen.
	 */
	protected void downloadFile() {
		if (AbFileUtil.isCanUseSD()) {
			final ProgressDialog progress = new ProgressDialog(context);
			progress.setTitle("检查更新");
			progress.setMessage("正在下载，请稍候...");
			progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progress.setIndeterminate(false);
			progress.setCancelable(false);
			progress.setInverseBackgroundForced(false);
			progress.setCanceledOnTouchOutside(false);
			progress.show();
			AbHttpUtil.getInstance(context).get(appVersion.url, null,
					new AbFileHttpResponseListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onProgress(long bytesWritten,
								long totalSize) {
							super.onProgress(bytesWritten, totalSize);
							// The maximum is reset from each reported total, so for example
							// 3,000,000 of 6,000,000 bytes shows the bar half full.
							progress.setMax((int) totalSize);
							progress.setProgress((int) bytesWritten);
						}

						@Override
						public void onSuccess(int statusCode, File file) {
							super.onSuccess(statusCode, file);
							// Closed before either branch so the dialog never outlives the
							// download.
							if (progress != null && progress.isShowing()) {
								progress.dismiss();
							}
							if (statusCode == 200) {
								// On success this activity is not finished and stays behind the
								// installer.
								AbAppUtil.installApk(context, file);
							} else {
								GlobalApplication.showToast(StartActivity.this, "未知错误，statusCode="+statusCode);
								GlobalApplication.openActivity(StartActivity.this, LoginActivity.class);
								finish();
							}
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							if (progress != null && progress.isShowing()) {
								progress.dismiss();
							}
							GlobalApplication.showToast(StartActivity.this,"下载失败，请稍后重试！");
							GlobalApplication.openActivity(context, LoginActivity.class);
							finish();
						}

						@Override
						public void onFinish() {

						}

					});
		} else {
			GlobalApplication.showToast(this, "没有sdcard，请安装上再试");
			GlobalApplication.openActivity(StartActivity.this, LoginActivity.class);
			finish();
		}
	}

	@Override
	protected void callbackFailure(int statusCode, String content,
			Throwable error) {
		// Whichever request failed, update check or login, the user lands on the login screen.
		GlobalApplication.openActivity(this, LoginActivity.class);
		finish();
	}
	
	@Override
	protected void callbackError(int errNum, String url, String retData,
			String msg) {
		super.callbackError(errNum, url, retData, msg);
		GlobalApplication.openActivity(this, LoginActivity.class);
		finish();
	}

	private void enterApp() {
		// Opens the login screen after a two-second delay. The task cancels its own Timer, so the
		// timer thread ends after this single run.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				GlobalApplication.openActivity(context, LoginActivity.class);
				finish();
				timer.cancel();
			}
		};
		timer.schedule(task, 2000);

	}
	
	private void enterWelcome() {
		// Same delay and self-cancelling Timer as enterApp, but it leads to the welcome pages.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				GlobalApplication.openActivity(context, WelComeActivity.class);
				finish();
				timer.cancel();
			}
		};
		timer.schedule(task, 2000);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// JPush is told about this screen's resume and pause, matching the init call in onCreate.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}

/*
 * Gives activities a shared base for sending GET and POST requests, showing a loading dialog while
 * they run, and turning the server's JSON reply into success, error or failure callbacks that
 * subclasses override. Each request gets a private listener that opens the dialog on start, closes
 * it on finish or failure, and passes only status 200 replies to responseDataCallback, which
 * parses an Element and branches on errNum. onCreate registers the activity with the event bus and
 * the activity manager and caches display metrics; onDestroy undoes both registrations and closes
 * any dialog, so the two must stay paired.
 */
package com.bravafen.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbAppUtil;
import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.bravafen.app.GlobalApplication;
import com.bravafen.custom.VictorProgressDialog;
import com.bravafen.net.Element;
import com.bravafen.util.AppManager;

import de.greenrobot.event.EventBus;

/**
 * 继承自AbActivity的Activity基类，封装网络请求、响应解析与进度对话框。<br/>
 */
public class BaseActivity extends AbActivity {
	
	protected Context context;
	/**
	 * Starts as the base class name and is replaced in onCreate by the runtime subclass name, so
	 * it names the subclass only after onCreate has run.
	 */
	public String TAG = BaseActivity.class.getSimpleName();
	
	protected int screenWidth;
	protected int screenHeight;
	protected float density;
	protected int densityDpi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration makes onEventMainThread receive Class events; the matching unregister in
		// onDestroy stops delivery once the activity is destroyed.
		EventBus.getDefault().register(this);
		AppManager.getAppManager().addActivity(this);
		// The request and dialog helpers all use context, so they cannot be called before this
		// assignment.
		context = this;
		TAG = this.getClass().getSimpleName();
		
		// Metrics are read once at creation and are not refreshed afterwards.
		DisplayMetrics metric = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metric);
	    screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
	    screenHeight = metric.heightPixels;   // 屏幕高度（像素）
	    density = metric.density;             // 屏幕密度（0.75 / 1.0 / 1.5）
	    densityDpi = metric.densityDpi;       // 屏幕密度DPI（120 / 160 / 240）
		
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Closes a dialog left open by a request still loading, so it does not outlive the
		// activity.
		dismissProgressDialog();
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	private Dialog progressDlg;

	/**
	 * 显示对话框
	 * 
	 * @param msg
	 */
	public void showProgressDialog(String msg) {
		// Closes a dialog still showing from an earlier request before the field takes the new one,
		// so no dialog is left that dismissProgressDialog can no longer close.
		dismissProgressDialog();
		progressDlg = VictorProgressDialog.createLoadingDialog(context, msg);
		progressDlg.show();
	}

	public void dismissProgressDialog() {
		if (progressDlg != null && progressDlg.isShowing())
			progressDlg.dismiss();
	}
	
	/*
	 * 消息总线的处理方法：收到与当前Activity同名的Class事件时关闭当前Activity。
	 */
	public void onEventMainThread(Class<?> clazz) {
		// Names are compared by simple name ignoring case, so posting SomeActivity.class finishes
		// every registered activity whose simple name is SomeActivity, whatever its package.
		if (this.getClass().getSimpleName().equalsIgnoreCase(clazz.getSimpleName())) {
			this.finish();
		}
	}
	
	/**
	 * 发送POST请求
	 */
	protected void doPost(String url, AbRequestParams params) {
		doPost(url, params, true);
	}

	protected void doPost(String url, AbRequestParams params, boolean showProgressDialog) {
		doPost(url, params, showProgressDialog, null);
	}

	protected void doPost(String url, AbRequestParams params, String loadingText) {
		doPost(url, params, true, loadingText);
	}

	/**
	 * With no network a tip is shown and no listener is created, so no callback of any kind fires
	 * for this request.
	 */
	protected void doPost(String url, AbRequestParams params, boolean showProgressDialog, String loadingText) {
		if (!AbAppUtil.isNetworkAvailable(context)) {
			GlobalApplication.networkErrorTips(context);
			return;
		} else {
			AbHttpUtil.getInstance(context).post(url, params, new MyAbStringHttpResponseListener(url, showProgressDialog,
					loadingText));
		}
	}

	/**
	 * 发送GET请求（带缓存功能）
	 * 
	 * @param url
	 * @param cache
	 */
	protected void doGetWithCache(String url, boolean cache) {
		// Both branches send no params and always show the dialog; the empty loading text becomes
		// the default text in the listener.
		if (cache)
			AbHttpUtil.getInstance(context).getWithCache(url, null, new MyAbStringHttpResponseListener(url, true, ""));
		else
			AbHttpUtil.getInstance(context).get(url, null, new MyAbStringHttpResponseListener(url, true, ""));
	}

	/**
	 * 发送GET请求
	 * 
	 * @param url
	 */
	protected void doGet(String url, boolean showProgressDialog) {
		doGet(url, null, showProgressDialog);
	}

	protected void doGet(String url) {
		doGet(url, null, true);
	}

	protected void doGet(String url, AbRequestParams params, boolean showProgressDialog) {
		doGet(url, params, showProgressDialog, null);
	}

	protected void doGet(String url, AbRequestParams params, String loadingText) {
		doGet(url, params, true, loadingText);
	}

	protected void doGet(String url, AbRequestParams params, boolean showProgressDialog, String loadingText) {
		if (!AbAppUtil.isNetworkAvailable(context)) {
			GlobalApplication.networkErrorTips(context);
			return;
		} else {
			// With params whose string is page=2, the url a/list?type=1 becomes
			// a/list?type=1&page=2 and a/list becomes a/list?page=2. The listener still receives
			// the url without the query, so callbacks can match on the base url.
			StringBuilder sb = new StringBuilder(url);
			if (params != null) {
				if (url.indexOf("?") == -1) {
					sb.append("?");
				} else {
					sb.append("&");
				}
				sb.append(params.getParamString());
			}
			AbHttpUtil.getInstance(context).get(sb.toString(), null, new MyAbStringHttpResponseListener(url, showProgressDialog,
					loadingText));
		}
	}
	
	/**
	 * One instance is created per request; it carries that request's url and dialog choice to the
	 * callbacks.
	 */
	private class MyAbStringHttpResponseListener extends AbStringHttpResponseListener {

		private String url;
		private boolean showProgressDialog;
		private String loadingText;

		public MyAbStringHttpResponseListener(String url, boolean showProgressDialog, String loadingText) {

			this.url = url;
			this.showProgressDialog = showProgressDialog;
			// A null or empty loading text falls back to the default text.
			this.loadingText = TextUtils.isEmpty(loadingText) ? "加载中..." : loadingText;

		}

		@Override
		public void onStart() {
			if (showProgressDialog)
				showProgressDialog(loadingText);
		}

		@Override
		public void onFinish() {
			if (showProgressDialog)
				dismissProgressDialog();
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			if (showProgressDialog)
				dismissProgressDialog();
			callbackFailure(statusCode, content, error);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			if (showProgressDialog)
				dismissProgressDialog();
			// Only status 200 reaches responseDataCallback; any other status arriving here ends
			// with no callback.
			switch (statusCode) {
			case 200:
				responseDataCallback(url, content);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * 统一的响应消息处理（请求返回状态码200时执行）
	 */
	protected void responseDataCallback(String url, String content) {
		// A null or empty body ends here with no callback and no toast.
		if (!TextUtils.isEmpty(content)) {
			Element element = null;
			try {
				// A parse exception goes to callbackErrorJsonFormat; a null result shows a toast;
				// otherwise errNum 0 calls callbackSuccess and any other value, such as 1003,
				// calls callbackError with the same data and msg.
				element = JSON.parseObject(content, Element.class);
			} catch (Exception e) {
				e.printStackTrace();
				callbackErrorJsonFormat(content);
				return;
			}
			if (element == null) {
				GlobalApplication.showToast(context, this.getClass().getSimpleName() + "解析JSON数据为空，请检查！！！");
				return;
			}
			if (element.errNum == 0) {
				callbackSuccess(url, element.hasNext, element.data, element.msg);
			} else {
				callbackError(element.errNum, url, element.data, element.msg);
			}
		}
	}
	
	/**
	 * 当从服务器返回的数据格式不对时执行此方法（可重写）
	 * 
	 * @param content
	 */
	protected void callbackErrorJsonFormat(String content) {
		GlobalApplication.showToast(context, this.getClass().getSimpleName() + " JSON格式错误：" + content);
		AbLogUtil.e(context, this.getClass().getSimpleName() + " JSON格式错误：" + content);
	}
	
	/**
	 * 当服务器返回失败消息时执行此方法（可重写）
	 * 
	 * @param errNum
	 * @param url
	 * @param retData
	 * @param msg
	 */
	protected void callbackError(int errNum, String url, String retData, String msg) {

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 当服务器返回成功消息时执行此方法（要重写）
	 * 
	 * @param url
	 * @param hasNext
	 * @param data
	 * @param msg
	 */
	protected void callbackSuccess(String url, boolean hasNext, String data, String msg) {

	}

	/**
	 * 当网络加载失败时执行此方法
	 * 
	 * @param statusCode
	 *            状态码
	 * @param content
	 * @param error
	 */
	protected void callbackFailure(int statusCode, String content, Throwable error) {
		// Subclasses that override this replace the toast rather than add to it.
		GlobalApplication.showToast(context, "连接服务器失败");
	}
	
}

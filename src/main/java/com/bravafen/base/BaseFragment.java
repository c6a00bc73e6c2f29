/*
 * Gives fragments the same request, loading-dialog and response-parsing flow as BaseActivity, with
 * their own callback signatures. onCreate saves the host activity and context, which the request
 * and dialog helpers depend on, and registers the fragment with the event bus until onDestroy.
 * Replies pass through a private listener to responseDataCallback, which, unlike BaseActivity,
 * reports an empty body through callbackEmpty, returns with no callback on a null parse result,
 * and passes the Element's code rather than its message to callbackSuccess.
 */
package com.bravafen.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbAppUtil;
import com.alibaba.fastjson.JSON;
import com.bravafen.app.GlobalApplication;
import com.bravafen.custom.VictorProgressDialog;
import com.bravafen.net.Element;

import de.greenrobot.event.EventBus;

/**
 * Fragment基类，封装网络请求、响应解析与进度对话框。<br/>
 */
public class BaseFragment extends Fragment {
	
	protected Activity activity;
	protected Context context;
	protected View rootView;
	protected int curpage = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Helpers called before onCreate find activity and context null.
		activity = getActivity();
		context = getContext();
		EventBus.getDefault().register(this);
	}
	
	@Override
    public void onDestroy() {
		EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
	private Dialog progressDlg;

	/**
	 * 显示对话框
	 * 
	 * @param msg
	 */
	public void showProgressDialog(String msg) {
		// A dialog still showing from an earlier request is closed before the field is overwritten.
		dismissProgressDialog();
		// The dialog is built on the host activity, not on context.
		progressDlg = VictorProgressDialog.createLoadingDialog(activity, msg);
		progressDlg.show();
	}

	public void dismissProgressDialog() {
		if (progressDlg != null && progressDlg.isShowing())
			progressDlg.dismiss();
	}
	
	/*
	 * 消息总线的处理方法，接收String类型的事件（可重写）。
	 */
	public void onEventMainThread(String event) {
	}
	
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
	 * With no network a tip is shown and no listener is created, so no callback fires for this
	 * request.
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
			// With params whose string is page=2, a/list becomes a/list?page=2 and a/list?type=1
			// becomes a/list?type=1&page=2; callbacks still receive the url without the query.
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
	
	private class MyAbStringHttpResponseListener extends AbStringHttpResponseListener {

		private String url;
		private boolean showProgressDialog;
		private String loadingText;

		public MyAbStringHttpResponseListener(String url, boolean showProgressDialog, String loadingText) {

			this.url = url;
			this.showProgressDialog = showProgressDialog;
			// A null or empty loading text falls back to the default text.
			this.loadingText = TextUtils.isEmpty(loadingText) ? "加载中……" : loadingText;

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

		/**
		 * Closes the dialog and reports the failure through callbackFailure, as BaseActivity's
		 * listener does.
		 */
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
		// An empty body calls callbackEmpty, while a parse exception calls
		// callbackErrorJsonFormat; both do nothing unless overridden.
		if (TextUtils.isEmpty(content)) {
			callbackEmpty();
		} else {
			Element element = null;
			try {
				element = JSON.parseObject(content, Element.class);
				if (element == null)
					return;
			} catch (Exception e) {
				e.printStackTrace();
				callbackErrorJsonFormat(content);
				return;
			}
			if (element.errNum == 0) {
				// The fourth argument is the Element's code, and on errNum other than 0
				// callbackError receives msg as its retData parameter.
				callbackSuccess(url, element.hasNext, element.data,  element.code);
			} else {
				callbackError(element.errNum, url, element.msg);
			}
		}
	}
	
	/**
	 * 当从服务器返回的数据为空时执行此方法
	 */
	protected void callbackEmpty() {

	}
	
	/**
	 * 当从服务器返回的数据格式不对时执行此方法
	 * 
	 * @param content
	 */
	protected void callbackErrorJsonFormat(String content) {

	}
	/**
	 * 当服务器返回失败消息时执行此方法
	 * 
	 * @param errNum
	 * @param url
	 * @param retData
	 */
	protected void callbackError(int errNum, String url, String retData) {

	}
	
	/**
	 * 当服务器返回成功消息时执行此方法
	 * 
	 * @param url
	 * @param hasNext
	 * @param data
	 * @param code
	 */
	protected void callbackSuccess(String url, boolean hasNext, String data, int code) {

	}
	
	public void callbackNeedLogin() {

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
		// The toast uses the host activity, which is null if this runs before onCreate.
		GlobalApplication.showToast(activity, "连接服务器失败");
	}
	
}

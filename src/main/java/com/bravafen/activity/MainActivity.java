/*
 * Builds the video list screen and starts playback of a chosen video. onCreate shows a loading
 * dialog, starts the video library and logs in with the ClassID and Equid stored in preferences.
 * If the login returns 0, it turns the flat device array into one list row per name/id pair.
 * Tapping a row checks the stored WIFI setting and the network, then calls getVideo. getVideo
 * starts a timer thread and a play thread, and both report to the Handler, which changes the
 * dialog text or opens PlayerActivity. The fields index, arr, count and progressDlg are shared
 * between the click, the threads and the Handler.
 */
package com.bravafen.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.LibAPI;
import com.bravafen.R;
import com.bravafen.adapter.Adapter;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseActivity;
import com.bravafen.bean.Bean;
import com.bravafen.custom.VictorProgressDialog;
import com.bravafen.net.CheckNetwork;
import com.bravafen.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

	/**
	 * RET_OK and RET_ERROR carry the final play result; RES_SUCCESS and BUF_RECV only change the
	 * progress text while the request is running.
	 */
	private static int RET_OK = 1;
	private static int RET_ERROR = 2;
	private static int RES_SUCCESS = 3;
	private static int BUF_RECV = 4;
	private ListView lv;
	private Adapter adapter;
	private List<Bean> list = new ArrayList<Bean>();
	private Bean bean = new Bean();
	int msg;
	boolean bStoreInSDCard;
	String[] arr;
	/**
	 * Row position of the last tap, read later by the Handler and by the confirm dialog to find
	 * that row's pair in arr.
	 */
	private int index;
	int num;
	/**
	 * Output buffer filled by GetDeviceList; only element 0 is read afterwards, as num.
	 */
	private int[] typeArray = new int[100];
	private int count;
	private Handler handle = null;
	private Dialog progressDlg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		progressDlg = VictorProgressDialog.createLoadingDialog(MainActivity.this,
				"获取视频列表...");
		progressDlg.show();

		// 初始化视频库
		LibAPI.InitLibInstance();

		// 获取classID跟Equid
		int classID = SharedPreferencesUtil.getSharePreInt(MainActivity.this, "bravaFen", "ClassID");
		String equid = SharedPreferencesUtil.getSharePreStr(MainActivity.this, "bravaFen", "Equid");

		// 登陆直播平台视频服务
		 msg = LibAPI.RequestLogin("203.0.113.10",
		 9901, String.valueOf(classID), equid);
		 
		// 判断是否登陆成功，成功后获取所有视频信息
		 if (msg == 0) {
			 
		 // 调用接口获取所有视频列表
		 arr = LibAPI.GetDeviceList(typeArray);
		 // num is only written to the log; the rows are built from arr.length.
		 num = typeArray[0];
		 Log.e("num", "num=:" + num);

		 // 设置listView显示视频列表
		 for (int i = 0; i < arr.length;) {
		 // A new Bean is made for each pair, so every row keeps its own texts instead of sharing
		 // one object.
		 bean = new Bean();
		 bean.setText1(arr[i]);
		 bean.setText2(arr[i + 1]);
		 list.add(bean);
		 i = i + 2;
		 }
		 lv = (ListView) findViewById(R.id.lv);
		 adapter = new Adapter(this, list);
		 lv.setAdapter(adapter);

		 // 取消加载视频列表界面
		 VictorProgressDialog.dismissDialog(progressDlg);
		
		 // listView点击事件
		 lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
		 @Override
		 public void onItemClick(AdapterView<?> parent, View view,
		 int position, long id) {
		 // The position is copied into a field because getVideo and the Handler use it after this
		 // callback returns.
		 index = position;
		
		 // 获取wifi开关状态
		 boolean isWIFI = SharedPreferencesUtil.getSharePreBoolean(
		 MainActivity.this, "bravaFen", "isWIFI");
		 // wifi功能打开状态
		 if (isWIFI) {
		 // With the WIFI setting on, a non-WIFI connection opens a confirm dialog instead of
		 // playing; on WIFI, or with the setting off, a usable network is still required before
		 // getVideo runs.
		 String netType = CheckNetwork
		 .getNetType(MainActivity.this);
		 if (netType.equals("WIFI")) {
		 if (CheckNetwork.getNetState(MainActivity.this)) {
		 getVideo(index);
		 } else {
		 GlobalApplication.showToast(MainActivity.this,
		 "没有可用的网络");
		 }
		
		 } else {
		 playerdialog();
		 }
		 } else {
		 if (CheckNetwork.getNetState(MainActivity.this)) {
		 getVideo(index);
		 } else {
		 GlobalApplication.showToast(MainActivity.this,
		 "没有可用的网络");
		 }
		 }
		
		 }
		 });

		 } else {
		 // When the login fails, the list and click listener are never set up, and only the
		 // failure dialog with the returned code is shown.
		 VictorProgressDialog.dismissDialog(progressDlg);
		 logindialog();
		 }

		// 通过handle结合线程处理ui界面更新
		handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.e("count", "count:=" + count);
				// 播放成功，传入视频id调转到播放界面播放视频
				if (msg.what == RET_OK) {
					VictorProgressDialog.dismissDialog(progressDlg);
					Bundle bundle = new Bundle();
					bundle.putInt("INDEX", index);
					bundle.putBoolean("InSDCard", true);
					bundle.putString("GUID", arr[index * 2 + 1]);
					bundle.putString("name", arr[index * 2]);
					bundle.putString("title", list.get(index).getText1());
					GlobalApplication.openActivity(context,
							PlayerActivity.class, bundle);
				} else if (msg.what == RET_ERROR) {
					VictorProgressDialog.dismissDialog(progressDlg);
					GlobalApplication.showToast(MainActivity.this, "视频缓冲失败");
				} else if (msg.what == RES_SUCCESS) {
					// 只在结果未到、对话框还开着时换上新提示
					if (progressDlg != null && progressDlg.isShowing()) {
						VictorProgressDialog.dismissDialog(progressDlg);
						progressDlg = VictorProgressDialog.createLoadingDialog(
								MainActivity.this, "正在请求视频...");
						progressDlg.show();
					}

				} else if (msg.what == BUF_RECV) {
					// As with RES_SUCCESS, the dialog is replaced only while it is still showing,
					// so late stage messages do not open a new dialog after the result.
					if (progressDlg != null && progressDlg.isShowing()) {
						VictorProgressDialog.dismissDialog(progressDlg);
						progressDlg = VictorProgressDialog.createLoadingDialog(
								MainActivity.this, "正在缓冲视频...");
						progressDlg.show();
					}
				}
			}
		};
	}

	/**
	 * 播放视频
	 * 
	 * @param index
	 *            视频下标
	 */
	private void getVideo(final int index) {
		progressDlg = VictorProgressDialog.createLoadingDialog(
				MainActivity.this, "请求连接服务器...");
		progressDlg.show();
		// Timer thread: it posts RES_SUCCESS after about one second and BUF_RECV after about two,
		// only to change the waiting text.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					handle.sendMessage(handle
							.obtainMessage(RES_SUCCESS));
					Thread.sleep(1000);
					handle.sendMessage(handle.obtainMessage(BUF_RECV));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// count is the StartPlay return value; zero or more counts as success and opens
				// the player, a negative value shows the buffering-failed toast.
				count = LibAPI.StartPlay(index);
				if (count >= 0) {
					handle.sendMessage(handle.obtainMessage(RET_OK));
				} else {
					handle.sendMessage(handle.obtainMessage(RET_ERROR));
				}

			}
		}).start();
	}

	/**
	 * 登录失败后的对话框
	 */
	@SuppressLint("NewApi")
	private void logindialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("msg=" + msg + "，登录失败！");
		dialog.show();
	}

	/**
	 * 非wifi网络下确认播放视频的对话框
	 */
	@SuppressLint("NewApi")
	private void playerdialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("当前为非wifi网络，确认播放视频吗？");
		// The negative button labelled as confirm plays the row stored in index; the neutral
		// cancel button only closes the dialog.
		dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				getVideo(index);
			}
		});
		dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		dialog.show();
	}
}

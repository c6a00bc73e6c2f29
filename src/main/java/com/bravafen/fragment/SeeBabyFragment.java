/*
 * Shows either a placeholder image or a list of video devices, chosen by the stored "STATUS"
 * value. For any other status, onStart logs in through LibAPI with the stored class ID and
 * equipment ID, fetches the device list, and fills the list view from every other entry. Tapping a
 * row checks the Wi-Fi-only preference and the network state, asks for confirmation where needed,
 * and then getVideo starts two worker threads. Their messages reach the main-thread Handler, which
 * swaps the progress dialog and, on success, opens PlayerActivity with that row's name and GUID.
 * The click listener and handler are installed together only after a successful login, so handle
 * is set whenever getVideo runs from a tap.
 */
package com.bravafen.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.LibAPI;
import com.bravafen.R;
import com.bravafen.activity.PlayerActivity;
import com.bravafen.adapter.Adapter;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseFragment;
import com.bravafen.bean.Bean;
import com.bravafen.custom.VictorProgressDialog;
import com.bravafen.net.CheckNetwork;
import com.bravafen.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 看宝宝
 */
public class SeeBabyFragment extends BaseFragment implements View.OnClickListener {

	private Bean bean = new Bean();
	/**
	 * Device list from GetDeviceList, read in pairs: the name of row k sits at arr[2k] and its
	 * GUID at arr[2k+1].
	 */
	String[] arr;
	private ImageView image;
	private ListView lv;
	private TextView tv_title;
	private ImageView image_back;
	private Adapter adapter;
	boolean bStoreInSDCard;
	/**
	 * Position of the last tapped row. The handler reads it when it builds the player bundle, so a
	 * second tap before the result arrives changes which entry the bundle names.
	 */
	private int index;
	private List<Bean> list;
	/**
	 * Out-parameter for GetDeviceList; only element 0 is read afterwards.
	 */
	private int[] typeArray = new int[100];
	int msg;
	/**
	 * RET_OK and RET_ERROR come from the playback thread, and RES_SUCCESS and BUF_RECV from the
	 * timed status thread in getVideo.
	 */
	private static int RET_OK = 1;
	private static int RET_ERROR = 2;
	private static int RES_SUCCESS = 3; // 连接服务器成功
	private static int BUF_RECV = 4; // 缓冲摄像头的视频
	int num;
	private Handler handle = null;
	/**
	 * Single dialog shared by getVideo and the handler; each replacement dismisses the one before
	 * it.
	 */
	private Dialog progressDlg = null;
	/**
	 * Result of StartPlay; zero or more counts as success.
	 */
	private int count;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_seebaby, container, false);

		init(view);
		return view;
	}

	private void init(View view) {
		image_back = (ImageView) view.findViewById(R.id.image_back);
		image_back.setVisibility(View.GONE);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("看宝宝");
		image = (ImageView) view.findViewById(R.id.image);
		lv = (ListView) view.findViewById(R.id.lv);

		list = new ArrayList<>();

	}

	@Override
	public void onStart() {
		super.onStart();

		// Status 2 shows only the image, with no login and no list.
		if (SharedPreferencesUtil.getSharePreInt(getActivity(), "bravaFen", "STATUS") == 2) {
			image.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		} else {
			image.setVisibility(View.GONE);
			// The library is initialized before RequestLogin and GetDeviceList use it.
			LibAPI.InitLibInstance(); // 初始化
			int classID = SharedPreferencesUtil.getSharePreInt(getActivity(), "bravaFen", "ClassID");
			String equid = SharedPreferencesUtil.getSharePreStr(getActivity(), "bravaFen", "Equid");
			// Zero means the login succeeded. Any other value leaves the list empty, with no click
			// listener and no handler.
			msg = LibAPI.RequestLogin("203.0.113.10", 9901, classID + "", equid); // 登录服务器
			if (msg == 0) {
				progressDlg = VictorProgressDialog.createLoadingDialog(getActivity(), "获取视频列表...");
				progressDlg.show();
				arr = LibAPI.GetDeviceList(typeArray);
				num = typeArray[0];
				// Clearing first keeps rows from doubling when onStart runs again after the
				// fragment returns.
				list.clear();
				// 列表按 名称、GUID 成对排列，只取名称
				for (int i = 0; i < arr.length; i++) {
					bean = new Bean();
					bean.setText1(arr[i]);
					list.add(bean);
					// This second increment skips the GUID. With arr of length 6, rows come from
					// indices 0, 2 and 4.
					i++;
				}
				adapter = new Adapter(getActivity(), list);
				lv.setAdapter(adapter);
				// GetDeviceList has already returned its array, so the loading dialog closes as
				// soon as the adapter is set.
				VictorProgressDialog.dismissDialog(progressDlg);

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Kept in a field so that the confirmation dialog and the handler can use
						// it later.
						index = position;
						// With the "isWIFI" preference on, playback starts directly only on Wi-Fi.
						// Any other network type goes through the confirmation in playerdialog
						// instead.
						if (SharedPreferencesUtil.getSharePreBoolean(getActivity(), "bravaFen", "isWIFI")) {
							if (CheckNetwork.getNetType(getActivity()).equals("WIFI")) {
								if (CheckNetwork.getNetState(getActivity())) {
									getVideo(index);
								} else {
									GlobalApplication.showToast(getActivity(), "没有可用的网络");
								}
							} else {
								playerdialog();
							}
						} else {
							// Without the preference, any connected network plays directly.
							if (CheckNetwork.getNetState(getActivity())) {
								getVideo(index);
							} else {
								GlobalApplication.showToast(getActivity(), "没有可用的网络");
							}
						}
					}

				});

				// Created in onStart on the main thread, so messages posted from the worker
				// threads are handled there. Each status message closes the current dialog before
				// opening the next, so only one shows at a time; once the result has closed the
				// dialog, a late status message opens none.
				handle = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == RET_OK) { // 视频已缓冲
							VictorProgressDialog.dismissDialog(progressDlg);
							Bundle bundle = new Bundle();
							bundle.putInt("INDEX", index);
							bundle.putBoolean("InSDCard", true);
							// For row 1 the bundle gets name arr[2] and GUID arr[3].
							bundle.putString("GUID", arr[index * 2 + 1]);
							bundle.putString("name", arr[index * 2]);
							// The title is the bean text set from arr[index * 2] in the loop.
							bundle.putString("title", list.get(index).getText1());
							GlobalApplication.openActivity(context, PlayerActivity.class, bundle);
						} else if (msg.what == RET_ERROR) { // 视频缓冲失败
							VictorProgressDialog.dismissDialog(progressDlg);
							GlobalApplication.showToast(getActivity(), "视频缓冲失败");
						} else if (msg.what == RES_SUCCESS && progressDlg.isShowing()) { // 连接服务器成功
							if (progressDlg != null) {
								VictorProgressDialog.dismissDialog(progressDlg);
							}
							progressDlg = VictorProgressDialog.createLoadingDialog(getActivity(), "正在请求视频...");
							progressDlg.show();
						} else if (msg.what == BUF_RECV && progressDlg.isShowing()) { // 缓冲摄像头的视频
							if (progressDlg != null) {
								VictorProgressDialog.dismissDialog(progressDlg);
							}
							progressDlg = VictorProgressDialog.createLoadingDialog(getActivity(), "正在缓冲视频...");
							progressDlg.show();
						}
					}
				};
			}
		}
	}

	/**
	 * Opens the first dialog, then starts two independent threads. One posts RES_SUCCESS at about
	 * one second and BUF_RECV at about two. The other posts the result whenever StartPlay returns.
	 * If StartPlay finishes within the first second, RET_OK closes the dialog, and the later
	 * status messages find it not showing and do nothing.
	 */
	private void getVideo(final int index) {
		progressDlg = VictorProgressDialog.createLoadingDialog(getActivity(), "请求连接服务器...");
		progressDlg.show();
		new Thread() {

			@Override
			public void run() {
				try {
					// The status steps are timed by these sleeps alone, not by the library's
					// progress.
					Thread.sleep(1000);
					handle.sendMessage(handle.obtainMessage(RES_SUCCESS));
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
				// Runs off the main thread, and its result reaches the UI only through the
				// handler.
				count = LibAPI.StartPlay(index);
				if (count >= 0) {
					handle.sendMessage(handle.obtainMessage(RET_OK));
				} else {
					handle.sendMessage(handle.obtainMessage(RET_ERROR));
				}

			}
		}).start();

	}

	@SuppressLint("NewApi")
	private void playerdialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

		dialog.setTitle("当前为非wifi网络，确认播放视频吗？");
		dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				getVideo(index);
			}
		});
		dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {

			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}

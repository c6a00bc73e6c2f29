/*
 * Shows the class circle feed. Each start requests posts for the stored class id and token, and
 * the reply is parsed into a post list plus one reply list per post, both handed to a new list
 * adapter. Tapping a post remembers it and opens a bottom dialog, where sending posts the text on
 * a worker thread and a Handler brings the raw result back to the main thread. Every successful
 * response carries a fresh token, which is written to the "bravaFen" preferences before the next
 * request reads it. A receiver registered in init reloads the feed on demand, and the title-bar
 * button opens the publish screen.
 */
package com.bravafen.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.bravafen.R;
import com.bravafen.activity.ClassCirclePublishActivity;
import com.bravafen.adapter.ClassCircleLVAdapter;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseFragment;
import com.bravafen.bean.ClassCircleBean;
import com.bravafen.bean.MsgBean;
import com.bravafen.custom.MyListView;
import com.bravafen.net.API;
import com.bravafen.net.HTTP;
import com.bravafen.util.SharedPreferencesUtil;
import com.bravafen.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassCircleFragment extends BaseFragment implements
		View.OnClickListener {

	private ImageView image_back;
	private TextView tv_title;
	private ImageView image_right;
	private TextView tv_right;
	private InputMethodManager imm;
	private EditText et_edit;

	private MyListView lv_classcircle;
	private ClassCircleLVAdapter adapter;
	/**
	 * Posts from the last parsed feed. Item clicks index into it by position, and it is the same
	 * list the current adapter was built on, so rows and indexes line up.
	 */
	private List<ClassCircleBean> list;
	/**
	 * Scratch map for parse. A new map is made for every reply, so maps already added to a reply
	 * list are not overwritten.
	 */
	private HashMap<String, String> hashMap = null;
	private String str_count;
	/**
	 * ccbean holds the post picked by the last item click, and circleid holds its id. The reply
	 * thread reads both when it builds the request.
	 */
	private ClassCircleBean ccbean;
	private int id;
	private int circleid;
	/**
	 * Raw reply response. The worker thread writes it before sending message 1, and the
	 * main-thread Handler then reads it.
	 */
	private String result;
	private TextView tv_reply;
	private TextView tv_replaceBG;
	private MyBroadcastReciver receiver;

	ArrayList<HashMap<String, String>> arrayListForEveryGridView = null;
	/**
	 * Holds one reply list per post, in the same order as the posts array, so mList index i
	 * belongs to list.get(i). Both are read from the same JSON string.
	 */
	ArrayList<ArrayList<HashMap<String, String>>> mList = null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_classcircle, container,
				false);
		init(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		getNotice();
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Sends ClassID and TOKEN from the "bravaFen" preferences. The response comes back through
	 * responseDataCallback.
	 */
	private void getNotice() {
		int classID = SharedPreferencesUtil.getSharePreInt(getActivity(),
				"bravaFen", "ClassID");
		String token = SharedPreferencesUtil.getSharePreStr(getActivity(),
				"bravaFen", "TOKEN");
		AbRequestParams params = new AbRequestParams();
		params.put("classtagid", classID);
		params.put("token", token);
		doGet(API.URL_CLASSCIRCLEGET, params, true);
	}

	@Override
	protected void responseDataCallback(String url, String content) {
		super.responseDataCallback(url, content);
		// Only the class circle URL is handled here; other responses are seen only by the base
		// class.
		if (url.equals(API.URL_CLASSCIRCLEGET)) {
			Log.e("班级圈.......", content);
			parse(content);
		}
	}

	private void init(View view) {
		image_back = (ImageView) view.findViewById(R.id.image_back);
		image_back.setVisibility(View.GONE);
		image_right = (ImageView) view.findViewById(R.id.image_right);
		image_right.setVisibility(View.GONE);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("班级圈");
		tv_right = (TextView) view.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		tv_right.setText("发表");
		lv_classcircle = (MyListView) view.findViewById(R.id.lv_classcircle);
		lv_classcircle.setFocusable(false);
		lv_classcircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is used directly as an index into list, which parse swaps in together
				// with a new adapter, so the two stay aligned.
				ccbean = list.get(position);
				circleid = ccbean.getId();
				replyDialog();
			}
		});

		tv_replaceBG = (TextView) view.findViewById(R.id.tv_replaceBG);
		tv_replaceBG.setVisibility(View.GONE);

		IntentFilter filter = new IntentFilter();
		filter.addAction("ChongXinJiaZai_Broadcast");
		// Listens on the host activity for the "ChongXinJiaZai_Broadcast" action while the view
		// exists.
		receiver = new MyBroadcastReciver();
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			GlobalApplication.openActivity(getActivity(),
					ClassCirclePublishActivity.class);
			break;
		default:
			break;
		}
	}

	private void replyDialog() {
		// Builds a dialog pinned to the bottom of the screen.
		final Dialog builder = new Dialog(context, R.style.MyDialogStyleBottom);
		builder.show();
		builder.getWindow().setContentView(R.layout.dialog_reply);
		// This inflated view replaces the content set just above. et_edit and tv_reply are looked
		// up in it, so they are the widgets the user actually sees.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_reply,
				null);
		builder.getWindow().setContentView(view);
		et_edit = (EditText) view.findViewById(R.id.et_edit);
		tv_reply = (TextView) view.findViewById(R.id.tv_reply);
		et_edit.requestFocus();
		Window dialogWindow = builder.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Sets the dialog width to the display width in pixels, so the dialog spans the whole
		// screen.
		p.width = d.getWidth();
		dialogWindow.setAttributes(p);
		tv_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = StringUtil.etToStr(et_edit);
				if (StringUtil.isNotEmpty(str)) {
					// Created inside the click listener on the main thread, so the Handler is
					// bound to the main looper and getJsonDialog runs on the UI thread.
					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what == 1) {
								getJsonDialog(result);
							}
						}
					};
					// Runs the blocking POST off the main thread. The dialog is dismissed right
					// after start() and does not wait for the result.
					new Thread() {
						@Override
						public void run() {
							super.run();
							String str = StringUtil.etToStr(et_edit);
							if (StringUtil.isNotEmpty(str)) {
								String token = SharedPreferencesUtil
										.getSharePreStr(context, "bravaFen",
												"TOKEN");
								int parID = SharedPreferencesUtil
										.getSharePreInt(context, "bravaFen",
												"Parentid");
								List<NameValuePair> list = new ArrayList<NameValuePair>();
								list.add(new BasicNameValuePair("token", token));
								list.add(new BasicNameValuePair("type1",
										"Android"));
								// classtagid and circleid come from the clicked post, and respid
								// is the stored Parentid.
								list.add(new BasicNameValuePair("classtagid", ccbean
										.getClasstagid()
										+ ""));
								list.add(new BasicNameValuePair("circleid", circleid
										+ ""));
								list.add(new BasicNameValuePair("respid", parID
										+ ""));
								list.add(new BasicNameValuePair("content", str));
								// resptoid is "1" when the clicked post has a non-empty resptoname
								// and "0" otherwise. This sends only a flag, not the id of a reply
								// target.
								if (StringUtil.isNotEmpty(ccbean
										.getResptoname())) {
									list.add(new BasicNameValuePair("resptoid", "1"));
								}else{
									list.add(new BasicNameValuePair("resptoid", "0"));
								}
								list.add(new BasicNameValuePair("type", "1"));
								// Blocks this worker thread until the POST returns, then hands the
								// result over through a message with what = 1.
								result = HTTP.httpPOST(API.URL_CLASSCIRCLEREPLY,list);
								Message m = new Message();
								m.what = 1;
								handler.sendMessage(m);
							}
						};
					}.start();
					builder.dismiss();
				}
			};
		});
	}

	/**
	 * On code 200 the reply carries a new token, which is stored before getNotice() reloads the
	 * feed with it. A JSONException skips the reload and the toast. No answer (json null when the
	 * request failed) is a failed reply.
	 */
	private void getJsonDialog(String json) {
		MsgBean bean = JSON.parseObject(json, MsgBean.class);
		if (bean != null && bean.getCode() == 200) {
			try {
				JSONObject jsonParent = new JSONObject(bean.getData());
				String token = jsonParent.getString("token");
				SharedPreferencesUtil.putSharePre(context, "bravaFen", "TOKEN",
						token);
				getNotice();
				GlobalApplication.showToast(context, "回复成功");
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			GlobalApplication.showToast(context, "回复失败");
		}
	}

	private void parse(String json) {
		// Resets the buffers so mList is rebuilt from scratch on every response. A reload replaces
		// the reply lists instead of appending to them.
		arrayListForEveryGridView = null;
		mList = new ArrayList<ArrayList<HashMap<String, String>>>();
		try {
			JSONObject object = new JSONObject(json);
			String data = object.getString("data");
			JSONObject obj = new JSONObject(data);
			// The new token is stored before the list is read, so it is kept even if a later key
			// is missing and the catch is reached.
			String token = obj.getString("token");
			SharedPreferencesUtil.putSharePre(getActivity(), "bravaFen", "TOKEN",
					token);
			String str_list = obj.getString("list");
			// The same list string is parsed twice. Fastjson builds the post beans, and org.json
			// walks it again to collect each post's replies into maps keyed name, content and
			// resptoname.
			List<ClassCircleBean> posts = JSON.parseArray(str_list, ClassCircleBean.class);
			JSONArray arr = new JSONArray(str_list);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject ob = arr.getJSONObject(i);
				// Each post needs a "list" array, and each reply needs name, content and
				// resptoname. A missing key throws, and the old adapter stays in place with the
				// list it was built on.
				JSONArray ar = ob.getJSONArray("list");
				arrayListForEveryGridView = new ArrayList<HashMap<String, String>>();
				for (int q = 0; q < ar.length(); q++) {
					JSONObject o = ar.getJSONObject(q);
					hashMap = new HashMap<String, String>();
					String content_c = o.getString("content");
					String name = o.getString("name");
					String resptoname = o.getString("resptoname");
					hashMap.put("name", name);
					hashMap.put("content", content_c);
					hashMap.put("resptoname", resptoname);
					arrayListForEveryGridView.add(hashMap);
				}
				mList.add(arrayListForEveryGridView);
			}
			// list and the adapter are replaced only after every post has been parsed, so item
			// clicks keep indexing the old list until this point.
			list = posts;
			adapter = new ClassCircleLVAdapter(getActivity(), list, mList);
			lv_classcircle.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the feed when the "ChongXinJiaZai_Broadcast" action arrives. The "id" extra is
	 * stored first, defaulting to 0 when absent.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			id = intent.getIntExtra("id", 0);
			if (intent.getAction().equals("ChongXinJiaZai_Broadcast")) {
				getNotice();
			}
		}

	}

}

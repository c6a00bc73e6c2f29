/*
 * Lists class notices. Each start requests the notices for the stored ClassID, and if the
 * response's data field holds text, it is parsed into notice beans and shown through a new
 * adapter. An empty data field shows a placeholder image instead. The title bar hides both side
 * icons and shows a fixed title.
 */
package com.bravafen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.bravafen.R;
import com.bravafen.adapter.NoticeLVAdapter;
import com.bravafen.base.BaseFragment;
import com.bravafen.bean.MsgBean;
import com.bravafen.bean.NoticeBean;
import com.bravafen.net.API;
import com.bravafen.util.SharedPreferencesUtil;
import com.bravafen.util.StringUtil;

import java.util.List;

public class NoticeFragment extends BaseFragment {
	
	private ImageView image_back;
	private TextView tv_title;
	private ImageView image_right;
	private ListView lv_notice;
	private NoticeLVAdapter adapter;
	private List<NoticeBean> list;
	private ImageView image;
	

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_notice, container,false);
		init(view);
		return view;
	}

	@Override
	public void onStart() {
		// Fetches notices again on each start, sending only the class id, with no token, unlike
		// the class circle request.
		super.onStart();
		int classID=SharedPreferencesUtil.getSharePreInt(getActivity(), "bravaFen", "ClassID");
		AbRequestParams params=new AbRequestParams();
		params.put("classid", classID);
		doGet(API.URL_CLASSNOTICE, params, true);
	}
	
	@Override
	protected void responseDataCallback(String url, String content) {
		super.responseDataCallback(url, content);
		if(url.equals(API.URL_CLASSNOTICE)){
			// The notice array arrives as a string inside the data field, so it is parsed in a
			// second pass once the wrapper is read.
			MsgBean bean=JSON.parseObject(content, MsgBean.class);
			// A null or empty data field keeps the current list and shows the placeholder image.
			if(StringUtil.isNotEmpty(bean.getData())){
				image.setVisibility(View.GONE);
				list=JSON.parseArray(bean.getData(), NoticeBean.class);
				adapter=new NoticeLVAdapter(list, getActivity());
				lv_notice.setAdapter(adapter);
			}else{
				image.setVisibility(View.VISIBLE);
			}
		}
	}

	private void init(View view) {
		image_back=(ImageView) view.findViewById(R.id.image_back);
		image_back.setVisibility(View.GONE);
		image_right=(ImageView) view.findViewById(R.id.image_right);
		image_right.setVisibility(View.GONE);
		tv_title=(TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("校园通知");
		// image is the placeholder. Its visibility comes from the layout until the first response
		// sets it.
		image=(ImageView) view.findViewById(R.id.image);
		lv_notice=(ListView) view.findViewById(R.id.lv_notice);
		
	}


}

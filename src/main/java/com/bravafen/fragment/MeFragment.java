/*
 * Shows the profile screen for the signed-in parent. Every start requests the baby record for the
 * stored Parentid, and a code 200 reply fills in the name, sex icon, text line and head image. The
 * reply also carries a new token, which is written to "bravaFen". The parsed bean is kept so the
 * photo and the text line can pass it to the baby information screen. The other rows open their
 * own screens, and the logout row clears the stored session before opening login.
 */
package com.bravafen.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.bravafen.R;
import com.bravafen.activity.AboutUsActivity;
import com.bravafen.activity.BabyInformationActivity;
import com.bravafen.activity.FeedBackActivity;
import com.bravafen.activity.GrowthRecordActivity;
import com.bravafen.activity.LoginActivity;
import com.bravafen.activity.ModifyPassActivity;
import com.bravafen.activity.ParentInformationActivity;
import com.bravafen.activity.SetUpActivity;
import com.bravafen.activity.SystemNotificationActivity;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseFragment;
import com.bravafen.bean.BabyInformationBean;
import com.bravafen.custom.CircularImage;
import com.bravafen.custom.DrawableCenterTextView;
import com.bravafen.net.API;
import com.bravafen.util.AppManager;
import com.bravafen.util.ImageLoaderImageView;
import com.bravafen.util.SharedPreferencesUtil;

import java.io.File;

public class MeFragment extends BaseFragment implements View.OnClickListener {

	private ImageView image_setup;
	private TextView tv_name;
	private TextView tv_expect;
	private DrawableCenterTextView tv_growup;
	
	private View rl_babyinformation;
	private View rl_feedback;
	private View rl_notice;
	private View rl_modifypass;
	private View rl_aboutus;
	private TextView tv_exitlogin;
	
	private CircularImage image_photo;
	
	/**
	 * Stays null until the first successful reply, so a tap on the photo or text line before then
	 * puts null under "bean".
	 */
	private BabyInformationBean babybean;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_me, container, false);
		init(v);
		return v;
	}
	
	@Override
	public void onStart() {
		// Requests again on each start, so edits made in screens opened from here show up when
		// this fragment is visible again.
		super.onStart();
		int Parentid=SharedPreferencesUtil.getSharePreInt(getActivity(), "bravaFen", "Parentid");
		AbRequestParams params=new AbRequestParams();
		params.put("parentid", Parentid);
		params.put("type", "Android");
		doGet(API.URL_BABYGET, params, true);
	}
	
	@Override
	protected void callbackSuccess(String url, boolean hasNext, String data,
			int code) {
		// Only a code 200 reply for the baby URL is handled. Anything else leaves the views and
		// babybean as they were.
		if(url.equals(API.URL_BABYGET)&&code==200){
			babybean=JSON.parseObject(data, BabyInformationBean.class);
			tv_expect.setText(babybean.getLoveinfo());
			tv_name.setText(babybean.getChildname());
			SharedPreferencesUtil.putSharePre(getActivity(), "bravaFen", "TOKEN", babybean.getToken());
			// A sex value of "1" shows the man icon, and every other string shows the woman icon.
			if(babybean.getSex().equals("1")){
				Drawable sexIcon=getResources().getDrawable(R.drawable.ic_man);
				// setCompoundDrawables draws each drawable at its set bounds, so bounds must be
				// set first. Here they are the drawable's minimum width and height.
				sexIcon.setBounds(0, 0, sexIcon.getMinimumWidth(), sexIcon.getMinimumHeight());
				tv_name.setCompoundDrawables(null, null, sexIcon, null);
			}else{
				Drawable sexIcon=getResources().getDrawable(R.drawable.ic_woman);
				sexIcon.setBounds(0, 0, sexIcon.getMinimumWidth(), sexIcon.getMinimumHeight());
				tv_name.setCompoundDrawables(null, null, sexIcon, null);
			}
			// Builds the image URL by appending the bean's img value to the base head portrait
			// URL.
			ImageLoaderImageView.ImageLoader(API.URL_headportrait+babybean.getImg(), image_photo);
		}
	}

	private void init(View v) {
		image_setup=(ImageView) v.findViewById(R.id.image_setup);
		image_setup.setOnClickListener(this);
		tv_name=(TextView) v.findViewById(R.id.tv_name);
		tv_expect=(TextView) v.findViewById(R.id.tv_expect);
		tv_growup=(DrawableCenterTextView) v.findViewById(R.id.tv_growup);
		tv_growup.setOnClickListener(this);
		rl_babyinformation=v.findViewById(R.id.rl_babyinformation);
		rl_babyinformation.setOnClickListener(this);
		rl_feedback=v.findViewById(R.id.rl_feedback);
		rl_feedback.setOnClickListener(this);
		rl_notice=v.findViewById(R.id.rl_notice);
		rl_notice.setOnClickListener(this);
		rl_modifypass=v.findViewById(R.id.rl_modifypass);
		rl_modifypass.setOnClickListener(this);
		rl_aboutus=v.findViewById(R.id.rl_aboutus);
		rl_aboutus.setOnClickListener(this);
		tv_exitlogin=(TextView) v.findViewById(R.id.tv_exitlogin);
		tv_exitlogin.setOnClickListener(this);
		image_photo=(CircularImage) v.findViewById(R.id.image_photo);
		image_photo.setOnClickListener(this);
		tv_expect=(TextView) v.findViewById(R.id.tv_expect);
		tv_expect.setOnClickListener(this);
	}

	private void toBabyInformation(){
		// Passes the last loaded bean to the baby information screen under the key "bean".
		Bundle bundle=new Bundle();
		bundle.putSerializable("bean", babybean);
		GlobalApplication.openActivity(getActivity(), BabyInformationActivity.class, bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_photo:
			toBabyInformation();
			break;
		case R.id.image_setup:
			GlobalApplication.openActivity(getActivity(), SetUpActivity.class);
			break;
		case R.id.tv_expect:
			toBabyInformation();
			break;
		case R.id.tv_growup:
			GlobalApplication.openActivity(getActivity(), GrowthRecordActivity.class);
			break;
		case R.id.rl_babyinformation:
			GlobalApplication.openActivity(getActivity(), ParentInformationActivity.class);
			break;
		case R.id.rl_feedback:
			GlobalApplication.openActivity(getActivity(), FeedBackActivity.class);
			break;
		case R.id.rl_notice:
			GlobalApplication.openActivity(getActivity(), SystemNotificationActivity.class);
			break;
		case R.id.rl_modifypass:
			GlobalApplication.openActivity(getActivity(), ModifyPassActivity.class);
			break;
		case R.id.rl_aboutus:
			GlobalApplication.openActivity(getActivity(), AboutUsActivity.class);
			break;
		case R.id.tv_exitlogin:
			// Logout clears the token, login flag, ids and saved password in "bravaFen". It then
			// deletes the cached head image, exits through AppManager and opens the login screen.
			SharedPreferencesUtil.putSharePre(getActivity(), "bravaFen", "TOKEN", "");
			SharedPreferencesUtil.putSharePre(getActivity(), "bravaFen", "isLOGIN", false);
			SharedPreferencesUtil.putSharePre(getActivity(), "bravaFen", "Equid", 0);
			SharedPreferencesUtil.putSharePre(getActivity(), "bravaFen", "Parentid", 0);
			SharedPreferencesUtil.putSharePre(getActivity(), "bravaFen", "ClassID", 0);
			SharedPreferencesUtil.putSharePre(getActivity(), "bravaFen", "PASSWORD", "");
			GlobalApplication.showToast(getActivity(), "已退出登录");
			deleteFolderFile(Environment.getExternalStorageDirectory()+"/yunkuan/bravaFen/img/head_portrait.png");
			new AppManager().AppExit(getActivity());
			getActivity().finish();
			GlobalApplication.openActivity(getActivity(),LoginActivity.class);
			break;
		}	
	}
	
	/**
	 * Deletes only the single file at filePath and never walks a folder. File.delete returns false
	 * when nothing is removed, and that result is ignored.
	 */
	public void deleteFolderFile(String filePath){
        File file= new File(filePath);
        file.delete();
    }

}

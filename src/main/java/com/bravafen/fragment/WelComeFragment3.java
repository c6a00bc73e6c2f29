/*
 * Serves as the last welcome page. Its btn_sure opens LoginActivity and then finishes the hosting
 * activity, so pressing back on the login screen does not return to the welcome pages.
 */
package com.bravafen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravafen.R;
import com.bravafen.activity.LoginActivity;
import com.bravafen.app.GlobalApplication;

/**
 * 欢迎页第3页，"立即体验"进入登录界面
 */
public class WelComeFragment3 extends Fragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_welcome3, container, false);
		view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context passed is an Activity, so openActivity adds no NEW_TASK flag and
				// login opens in the same task.
				GlobalApplication.openActivity(getActivity(), LoginActivity.class);
				getActivity().finish();
			}
		});
		return view;
	}
}

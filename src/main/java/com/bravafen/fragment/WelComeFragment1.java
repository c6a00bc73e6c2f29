/*
 * Serves as the first welcome page. It inflates fragment_welcome1 with attachToRoot false, because
 * the pager attaches the view itself.
 */
package com.bravafen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravafen.R;

/**
 * 欢迎页第1页
 */
public class WelComeFragment1 extends Fragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_welcome1, container, false);
	}
}

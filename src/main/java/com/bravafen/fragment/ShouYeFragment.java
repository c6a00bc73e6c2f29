/*
 * Home screen with a title-bar button that opens MailListActivity, an advert carousel of three
 * fixed image URLs, and an eight-cell feature grid. The grid adapter reads the parallel arrays
 * images and strname by position, and the click handler switches on that same position to open the
 * matching activity. The three therefore have to stay in the same order. onCreateView initializes
 * the ImageLoader singleton, then inflates the layout, wires the views and builds the carousel.
 */
package com.bravafen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bravafen.R;
import com.bravafen.activity.BabyAttendanceActivity;
import com.bravafen.activity.BabyRecipesActivity;
import com.bravafen.activity.BabyTaskActivity;
import com.bravafen.activity.CourseListActivity;
import com.bravafen.activity.ExpertOLActivity;
import com.bravafen.activity.MailListActivity;
import com.bravafen.activity.MySchoolActivity;
import com.bravafen.activity.YoyoShoppingMallActivity;
import com.bravafen.adapter.VictorBaseAdapter;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseFragment;
import com.bravafen.custom.MyGridView;
import com.bravafen.net.API;
import com.bravafen.util.Advertisements;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class ShouYeFragment extends BaseFragment {
	private ImageView image_back;
	private TextView tv_title;
	private ImageView image_right;
	private View llAdvertiseBoard;
	private MyGridView gridview;

	/**
	 * Parallel to strname by index: position 5 pairs ic_shangcheng with "幼优商城". getCount uses
	 * images.length, so strname must be at least as long.
	 */
	private int[] images = { R.drawable.ic_kaoqin, R.drawable.ic_kechengbiao, R.drawable.ic_zuoye, R.drawable.ic_shipu, R.drawable.ic_myschool, R.drawable.ic_shangcheng, R.drawable.ic_zhaopin,
			R.drawable.ic_zhuanjia };
	private String[] strname = { "宝宝考勤", "课程表", "宝宝作业", "宝宝食谱", "我的校园", "幼优商城", "幼优招聘", "专家在线" };
	private gridviewAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Initialization runs before initViews creates the carousel.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity())); // 引用广告栏
		View view = inflater.inflate(R.layout.fragment_shouye, container, false);
		init(view);
		initViews();
		return view;
	}

	private void init(View view) {
		image_right = (ImageView) view.findViewById(R.id.image_right);
		image_right.setImageResource(R.drawable.ic_news);
		image_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalApplication.openActivity(getActivity(), MailListActivity.class);
			}
		});
		image_back = (ImageView) view.findViewById(R.id.image_back);
		image_back.setVisibility(View.GONE);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("掌心幼优");
		llAdvertiseBoard = view.findViewById(R.id.llAdvertiseBoard);

		gridview = (MyGridView) view.findViewById(R.id.gridview);
		// getView looks up R.id.image and R.id.tv in each cell, so item_shouye_gv must contain
		// both ids.
		adapter = new gridviewAdapter(getActivity(), R.layout.item_shouye_gv);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // Each case number matches the arrays' order. Positions 5 and 6 both open
				 // YoyoShoppingMallActivity and differ only in the "title" extra.
				 switch (position) {
					 case 0:
						 GlobalApplication.openActivity(getActivity(), BabyAttendanceActivity.class);
						 break;
					 case 1:
						 GlobalApplication.openActivity(getActivity(), CourseListActivity.class);
						 break;
					 case 2://宝宝作业
						 GlobalApplication.openActivity(getActivity(), BabyTaskActivity.class);
						 break;
					 case 3://宝宝食谱
						 GlobalApplication.openActivity(getActivity(), BabyRecipesActivity.class);
						 break;
					 case 4:
						 GlobalApplication.openActivity(getActivity(), MySchoolActivity.class);
						 break;
					 case 5:
						 Bundle bundle1 = new Bundle();
						 bundle1.putString("title", "幼优商城");
						 GlobalApplication.openActivity(getActivity(), YoyoShoppingMallActivity.class,bundle1);
						 break;
					 case 6:
						 Bundle bundle = new Bundle();
						 bundle.putString("title", "幼优招聘");
						 GlobalApplication.openActivity(getActivity(), YoyoShoppingMallActivity.class,bundle);
						 break;
					 case 7:
						 GlobalApplication.openActivity(getActivity(), ExpertOLActivity.class);
					 break;
				 }
			}
		});
	}

	private void initViews() {
		// Builds three objects under the key "head_img", each URL formed by appending appimg/N.png
		// to API.URL_RecipesImage. The array is then handed to Advertisements, and the resulting
		// view is added to llAdvertiseBoard, which is cast to ViewGroup.
		JSONArray advertiseArray = new JSONArray();
		try {
			JSONObject head_img0 = new JSONObject();
			head_img0.put("head_img", API.URL_RecipesImage + "appimg/1.png");
			JSONObject head_img1 = new JSONObject();
			head_img1.put("head_img", API.URL_RecipesImage + "appimg/2.png");
			JSONObject head_img2 = new JSONObject();
			head_img2.put("head_img", API.URL_RecipesImage + "appimg/3.png");

			advertiseArray.put(head_img0);
			advertiseArray.put(head_img1);
			advertiseArray.put(head_img2);

		} catch (JSONException e) {
			// On a JSON error the array stays partly filled, and the board is still built from
			// whatever was added.
			e.printStackTrace();
		}
		((ViewGroup) llAdvertiseBoard).addView(new Advertisements(getActivity(), true, LayoutInflater.from(getActivity()), 2000).initView(advertiseArray));
	}

	/**
	 * The cell count follows images.length. Each cell starts from the view that super.getView
	 * returns, and its icon and label are found through AbViewHolder.
	 */
	private class gridviewAdapter extends VictorBaseAdapter {

		public gridviewAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			ImageView image = AbViewHolder.get(view, R.id.image);
			TextView tv = AbViewHolder.get(view, R.id.tv);
			// Position indexes both arrays, so position 7 shows ic_zhuanjia with "专家在线".
			image.setImageResource(images[position]);
			tv.setText(strname[position]);
			return view;
		}

	}

}

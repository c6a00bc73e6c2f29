/*
 * Shows the daily recipes that arrive as a JSON string in a RecipesEvent2, the event
 * WeekRecipesFragment1 posts with element 1 of its reply. It makes no request of its own.
 * onEventMainThread parses the string into BabyRecipesBean items and switches between the list and
 * the placeholder image. Rows open RecipeDetailsActivity without extras.
 */
package com.bravafen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bravafen.R;
import com.bravafen.activity.RecipeDetailsActivity;
import com.bravafen.adapter.BabyRecipesLVAdapter;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseFragment;
import com.bravafen.bean.BabyRecipesBean;
import com.bravafen.bean.RecipesEvent2;

import java.util.List;

/**
 * 每日食谱
 */
public class WeekRecipesFragment2 extends BaseFragment{
	private ListView lv_recipes;
	private List<BabyRecipesBean> list;
	private BabyRecipesLVAdapter adapter;
	private ImageView image;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The ImageLoader singleton is set up the same way ShouYeFragment does it, before the
		// layout is inflated.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		View v = inflater.inflate(R.layout.fragment_week, container, false);
		lv_recipes = (ListView) v.findViewById(R.id.lv_recipes);
		// Called after lv_recipes is assigned, because it sets the listener on that view.
		toRecipeDetails();
		image = (ImageView) v.findViewById(R.id.image);
		return v;
	}

	/**
	 * EventBus delivers onEventMainThread methods on the main thread, so the views can be changed
	 * here directly.
	 */
	public void onEventMainThread(RecipesEvent2 event) {
		// Each event replaces the list with a new parse of its string.
		list = JSON.parseArray(event.getMsg(), BabyRecipesBean.class);
		// An empty list hides the list view and shows the image. Otherwise the image is hidden,
		// the list view shown and a new adapter replaces the old one.
		if (list.size() == 0) {
			lv_recipes.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
			lv_recipes.setVisibility(View.VISIBLE);
			adapter = new BabyRecipesLVAdapter(list, getActivity());
			lv_recipes.setAdapter(adapter);

		}
	}

	/**
	 * Adds nothing to the base start; the data comes only through the event.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	private void toRecipeDetails(){
		lv_recipes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row is not passed on, so every row opens the same details screen.
				GlobalApplication.openActivity(getActivity(), RecipeDetailsActivity.class);
			}
		});
	}
}

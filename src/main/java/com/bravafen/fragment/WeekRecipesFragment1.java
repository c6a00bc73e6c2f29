/*
 * Requests the recipes for the stored class ID on each onStart and handles the JSON reply in
 * responseDataCallback. The reply's data field is a JSON array. Element 0 is the weekly list shown
 * here, and element 1 is the daily list, posted on EventBus as a RecipesEvent2 for a subscriber.
 * Rows open RecipeDetailsActivity without saying which row was tapped.
 */
package com.bravafen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.bravafen.R;
import com.bravafen.activity.RecipeDetailsActivity;
import com.bravafen.adapter.BabyRecipesLVAdapter;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseFragment;
import com.bravafen.bean.BabyRecipesBean;
import com.bravafen.bean.MsgBean;
import com.bravafen.bean.RecipesEvent2;
import com.bravafen.net.API;
import com.bravafen.util.SharedPreferencesUtil;
import com.bravafen.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 周食谱
 */
public class WeekRecipesFragment1 extends BaseFragment {

	private ListView lv_recipes;
	private List<BabyRecipesBean> list1;
	private BabyRecipesLVAdapter adapter;
	private ImageView image;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_week, container, false);
		init(v);
		return v;
	}

	/**
	 * Only a reply with code 200 and non-empty data is handled; anything else leaves the views
	 * unchanged.
	 */
	@Override
	protected void responseDataCallback(String url, String content) {
		Log.e("食谱", content);
		MsgBean bean = JSON.parseObject(content, MsgBean.class);
		if (bean.getCode() == 200 && StringUtil.isNotEmpty(bean.getData())) {
			try {
				JSONArray array = new JSONArray(bean.getData());
				// Only indices 0 and 1 are acted on, and any later elements are ignored.
				for (int i = 0; i < array.length(); i++) {
					switch (i) {
						case 0://周食谱
							String str = array.getString(i);
							if (str != null) {
								list1 = JSON.parseArray(str, BabyRecipesBean.class);
								// An empty weekly list hides the list and shows the image; element 1
								// is still posted for the daily list.
								if (list1.size() == 0) {
									lv_recipes.setVisibility(View.GONE);
									image.setVisibility(View.VISIBLE);
									break;
								} else {
									// The weekly list has entries: the image is hidden and the list shown.
									image.setVisibility(View.GONE);
									lv_recipes.setVisibility(View.VISIBLE);
									adapter = new BabyRecipesLVAdapter(list1, getActivity());
									lv_recipes.setAdapter(adapter);
								}
							} else {
								// Returning here also skips posting element 1.
								return;
							}
							break;
						case 1://每日食谱
							 str = array.getString(i);
							if (str != null) {
								EventBus.getDefault().post(new RecipesEvent2(str));
							} else {
								// Returning ends the loop, but element 0 has already been shown.
								return;
							}
							break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the request on every start, with the token and the ClassID as "pid".
	 */
	@Override
	public void onStart() {
		super.onStart();
		String TOKEN = SharedPreferencesUtil.getSharePreStr(getActivity(), "bravaFen", "TOKEN");
		int ClassID = SharedPreferencesUtil.getSharePreInt(getActivity(), "bravaFen", "ClassID");
		AbRequestParams params = new AbRequestParams();
		params.put("token", TOKEN);
		params.put("pid", ClassID);
		doGet(API.URL_RECIPES, params, true);
	}

	private void init(View v) {
		lv_recipes = (ListView) v.findViewById(R.id.lv_recipes);
		// Called after lv_recipes is assigned, because it sets the listener on that view.
		toRecipeDetails();
		image = (ImageView) v.findViewById(R.id.image);
	}

	private void toRecipeDetails(){
		lv_recipes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No extras are passed, so the details screen gets neither the position nor the
				// recipe.
				GlobalApplication.openActivity(getActivity(), RecipeDetailsActivity.class);
			}
		});
	}
}

/*
 * Binds recipe entries to rows showing a meal label, dish name, a shortened ingredient text and a
 * dish image. getView reuses rows through a ViewHolder stored as the view's tag, and refills each
 * field from the entry at that position. Images come from API.URL_RecipesImage plus the entry's
 * image name. They use options with memory and disc caching, and the ic_shubai placeholder for
 * stub, empty and failed loads.
 */
package com.bravafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bravafen.R;
import com.bravafen.bean.BabyRecipesBean;
import com.bravafen.net.API;

import java.util.List;

//宝贝食谱ListView适配器
public class BabyRecipesLVAdapter extends BaseAdapter {
	private List<BabyRecipesBean> list;
	private Context context;
	private String[] str ={"早餐","午餐","晚餐"};
	/**
	 * Overwritten on every getView call, so it only holds the entry of the row being bound.
	 */
	private BabyRecipesBean bean;
	private DisplayImageOptions options;

	public BabyRecipesLVAdapter(List<BabyRecipesBean> list, Context context) {
		this.list = list;
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_shubai)
				.showImageForEmptyUri(R.drawable.ic_shubai)
				.showImageOnFail(R.drawable.ic_shubai)
				.cacheInMemory().cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)) // 图片设计边角
				.build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// 重用
		ViewHolder holder = null;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_recipes, null);
			holder = new ViewHolder();
			holder.food= (TextView) v.findViewById(R.id.tv_food);// 食谱类型
			holder.foodname = (TextView) v.findViewById(R.id.tv_foodname);
			holder.ingredients=(TextView)v.findViewById(R.id.tv_ingredients);
			holder.image=(ImageView) v.findViewById(R.id.image_food);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		bean = list.get(position);
		holder.food.setText(bean.getTimer());
		holder.foodname.setText(bean.getFoodname());
		// Ingredient text longer than 12 characters is cut to its first 12 plus "...". A
		// 15-character string shows characters 0 to 11 followed by "...", while one of exactly 12
		// is shown unchanged.
		if(bean.getFoodcontent().length()>12){
			holder.ingredients.setText(bean.getFoodcontent().substring(0, 12)+"...");
		}else{
			holder.ingredients.setText(bean.getFoodcontent());
		}
		ImageLoader.getInstance().displayImage(API.URL_RecipesImage+bean.getImg(),holder.image,options);
		
		return v;
	}

	class ViewHolder {
		TextView food;
		TextView foodname;//食物名称
		TextView ingredients;//食物成分
		ImageView image;//食物图片
	}
}

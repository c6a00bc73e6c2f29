/*
 * Binds a list of attendance records to rows showing time, in/out text, entry time and a photo.
 * getView inflates item_attendance only for a new row, keeps its views in a ViewHolder stored as
 * the row's tag, and fills them from the record at that position. The photo is loaded by
 * ImageLoader from API.URL_AttendanceImage joined with the record's image name. Tapping the "see
 * photo" text opens SeePhotoDoalog with that same URL and the adapter's display options.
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
import com.bravafen.bean.BabyAttendanceBean;
import com.bravafen.net.API;
import com.bravafen.util.SeePhotoDoalog;

import java.util.List;

//宝贝考勤list适配器
public class BabyAttendanceLVAdapter extends BaseAdapter {
	/**
	 * Holds only the record of the latest getView call; each bind overwrites it.
	 */
	private BabyAttendanceBean bean;
	private List<BabyAttendanceBean> list;
	private Context context;
	/**
	 * Built once in the constructor and shared by the row images and the photo dialog.
	 */
	private DisplayImageOptions options;
	
	public BabyAttendanceLVAdapter(List<BabyAttendanceBean> list,Context context){
		this.list=list;
		this.context=context;
		// Stub, empty-URI and failed loads all show ic_shubai, and RoundedBitmapDisplayer(0) gives
		// a corner radius of zero.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_shubai)
				.showImageForEmptyUri(R.drawable.ic_shubai)
				.showImageOnFail(R.drawable.ic_shubai).cacheInMemory()
				.cacheInMemory(false).cacheOnDisc(false)
				.displayer(new RoundedBitmapDisplayer(0)).build();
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
		ViewHolder holder=null;
		//重用
		final String imgURL;
		if (v == null) {
			v=LayoutInflater.from(context).inflate(R.layout.item_attendance, null);
			holder=new ViewHolder();
			holder.tv_time=(TextView)v.findViewById(R.id.tv_time);
			holder.tv_seephoto=(TextView)v.findViewById(R.id.tv_seephoto);
			holder.tv_inout_park=(TextView)v.findViewById(R.id.tv_inout_park);
			holder.tv_intime=(TextView)v.findViewById(R.id.tv_intime);
			holder.image=(ImageView)v.findViewById(R.id.image_park);
			v.setTag(holder);
		}else{
			// A reused row keeps its old texts and image, so every view below is set again on each
			// bind.
			holder=(ViewHolder) v.getTag();
		}
		bean=list.get(position);
		holder.tv_time.setText(bean.getTimer());
		holder.tv_inout_park.setText(bean.getInput());
		holder.tv_intime.setText(bean.getIntime());
		ImageLoader.getInstance().displayImage(API.URL_AttendanceImage+bean.getImg(),holder.image,options);
		imgURL=bean.getImg();
		// A new listener replaces the one from the row's previous bind, so a tap opens the photo
		// of the record now shown, not the one the view held before.
		holder.tv_seephoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeePhotoDoalog.seePhotoDialog(API.URL_AttendanceImage+imgURL, context,options);
			}
		});
		return v;
	}
	class ViewHolder{
		TextView tv_time;//时间
		TextView tv_seephoto;//查看照片
		TextView tv_inout_park;//出入园
		TextView tv_intime;//入园时间
		ImageView image;//考勤图片
	}

}

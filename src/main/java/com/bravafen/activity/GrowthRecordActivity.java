/*
 * Shows a parent's recharge records as three text columns: months, monthly price and time paid.
 * onStart requests the records for the stored parent id and sets the column widths from the screen
 * width. responseDataCallback clears all three columns and then appends one line to each column
 * for every payment, keeping the rows aligned.
 */
package com.bravafen.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.bravafen.R;
import com.bravafen.base.BaseActivity;
import com.bravafen.bean.GrowthRecordBean;
import com.bravafen.bean.MsgBean;
import com.bravafen.net.API;
import com.bravafen.util.SharedPreferencesUtil;
import com.bravafen.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description: 充值记录
 */
public class GrowthRecordActivity extends BaseActivity implements View.OnClickListener{

	private ImageView image_back;
	private TextView tv_title,tv_when_long,tv_unitprice,tv_time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_growth_record);
		init();
	}
	
	
	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("充值记录");
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		
		tv_when_long = (TextView) findViewById(R.id.tv_when_long);
		tv_unitprice = (TextView) findViewById(R.id.tv_unitprice);
		tv_time = (TextView) findViewById(R.id.tv_time);
	}


	@Override
	protected void onStart() {
		super.onStart();
		AbRequestParams params = new AbRequestParams();
		// Reads the parent id from the "bravaFen" preferences file; it is sent to the server as
		// parentid.
		int parID = SharedPreferencesUtil.getSharePreInt(this, "bravaFen", "Parentid");
		params.put("parentid", parID);
		doGet(API.URL_RechargeRecord, params,true);
		
		// Reads the display width in pixels into screenWidth, which the column widths below are
		// worked out from.
		DisplayMetrics metric = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		ViewGroup.LayoutParams para; 
		// para starts as tv_when_long's own LayoutParams object; tv_unitprice and tv_time each get
		// a copy, so each keeps the width written for it (217 px and 216 px on a 1080 px screen).
		para = tv_when_long.getLayoutParams(); 
		para.width = (int) (screenWidth * 0.2) + 1;
		para = new LinearLayout.LayoutParams(para);
		tv_unitprice.setLayoutParams(para);
		para = new LinearLayout.LayoutParams(para);
		para.width = (int) (screenWidth * 0.2);
		tv_time.setLayoutParams(para);
	}
	
	@Override
	protected void responseDataCallback(String url, String content) {
		super.responseDataCallback(url, content);
		if(url.equals(API.URL_RechargeRecord)){
			MsgBean bean = JSON.parseObject(content, MsgBean.class);
			// All three columns are cleared first, so a later onStart fetch replaces the records
			// instead of adding them a second time.
			tv_when_long.setText("");
			tv_unitprice.setText("");
			tv_time.setText("");
			// data is the array of the parent's payments (empty when there are none); each payment
			// takes one line in each of the three columns.
			if (bean.getCode() == 200 && StringUtil.isNotEmpty(bean.getData())) {
				for (GrowthRecordBean grBean : JSON.parseArray(bean.getData(), GrowthRecordBean.class)) {
					// A newline goes in front of every line except the first. For example,
					// payments of 3 and 6 months give "3个月\n6个月", and the other two columns get
					// their newlines at the same rows, so the lines stay aligned.
					String br = tv_time.length() > 0 ? "\n" : "";
					tv_when_long.append(br + grBean.getPaymonth() + "个月");
					tv_unitprice.append(br + grBean.getPrice() + "元/月");
					// The timer value is passed to Date as milliseconds since the epoch and is
					// formatted in the device's default time zone.
					Date d = new Date(grBean.getTimer()); 
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String currentTime = sdf.format(d); 
					tv_time.append(br + currentTime);
				}
			}
		}
	}


	@Override
	public void onClick(View v) {
		// Only the back icon is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.image_back:
			this.finish();
			break;
		}
	}

}

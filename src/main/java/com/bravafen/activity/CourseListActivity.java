/*
 * Shows this week's course timetable as seven collapsible sections, each a header row with a text
 * label, an arrow icon and a list. onStart requests the timetable for the class id stored in
 * preferences. responseDataCallback fills the section lists from the inner arrays of the reply.
 * The header rows are wired to onClick in init, so init must run before any click or response
 * arrives. onClick and clean work like an accordion: a click collapses and greys every section,
 * then opens or closes the one that was tapped.
 */
package com.bravafen.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.bravafen.R;
import com.bravafen.adapter.CourseListLVAdapter;
import com.bravafen.base.BaseActivity;
import com.bravafen.bean.CourseListBean;
import com.bravafen.bean.MsgBean;
import com.bravafen.custom.MyListView;
import com.bravafen.net.API;
import com.bravafen.util.SharedPreferencesUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Description: 本周课程列表
 */
public class CourseListActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Fields ending in the same digit belong to one section: rl_n is its header row, tv_weekn its
	 * label, imagen its arrow, lv_weekn its list, listn its data and expandedWeekn its open flag.
	 */
	private ImageView image_back,image_right, image1, image2,image3,image4,image5,image6,image7;
	private TextView tv_title,tv_week1,tv_week2,tv_week3,tv_week4,tv_week5,tv_week6,tv_week7;
	/**
	 * Used only to look up the label text colours in onClick and clean.
	 */
	private Resources res;
	private View rl_1,rl_2,rl_3,rl_4,rl_5,rl_6,rl_7;
	private MyListView lv_week1,lv_week2,lv_week3,lv_week4,lv_week5,lv_week6,lv_week7;
	/**
	 * Holds only the adapter made last; each list view keeps its own adapter after setAdapter, so
	 * this field being overwritten does not affect sections already filled.
	 */
	private CourseListLVAdapter adapter;
	private List<CourseListBean> list1,list2,list3,list4,list5,list6,list7;
	/**
	 * All seven flags start false, since boolean fields default to false. After any header click
	 * at most one of them is true, because clean clears them all and onClick sets at most one
	 * again.
	 */
	private boolean expandedWeek1, expandedWeek2, expandedWeek3, expandedWeek4, expandedWeek5, expandedWeek6, expandedWeek7 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courselist);
		init();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		AbRequestParams params = new AbRequestParams();
		// Reads the class id from the "bravaFen" preferences file; it is sent to the server as
		// parkclasstag_id.
		int classID = SharedPreferencesUtil.getSharePreInt(this, "bravaFen", "ClassID");
		params.put("cmd", "getTimerTable");
		params.put("parkclasstag_id",classID);
		// Runs on every onStart, so coming back to this screen fetches the timetable again and
		// replaces each section's adapter.
		doGet(API.URL_COURSELIST, params, true);
	}

	@Override
	protected void responseDataCallback(String url, String content) {
		super.responseDataCallback(url, content);
		// The url is not checked, so every response is parsed as the timetable. Its data field
		// must be JSON array text whose elements are themselves arrays of courses; element 0 fills
		// section 1, element 1 fills section 2, and so on.
		MsgBean bean = JSON.parseObject(content, MsgBean.class);
	    try {
	    	JSONArray array = new JSONArray(bean.getData());
	    	// Example: data with 7 inner arrays fills sections 1 to 7 in order. With 3 inner
	    	// arrays only sections 1 to 3 get adapters, and the other lists keep whatever they
	    	// showed before.
	    	for(int i = 0;i < array.length();i++){
	    		String str = array.getString(i);
	    		if(i == 0 && str != null){
	    			list1 = JSON.parseArray(str, CourseListBean.class);
	    			adapter = new CourseListLVAdapter(list1,this);
	    			lv_week1.setAdapter(adapter);
	    		}
	    		else if(i == 1 && str != null){
	    			list2 = JSON.parseArray(str, CourseListBean.class);
	    			adapter = new CourseListLVAdapter(list2,this);
	    			lv_week2.setAdapter(adapter);
	    		}
	    		else if(i == 2 && str != null){
	    			list3 = JSON.parseArray(str, CourseListBean.class);
	    			adapter = new CourseListLVAdapter(list3,this);
	    			lv_week3.setAdapter(adapter);
	    		}
	    		else if(i == 3 && str != null){
	    			list4 = JSON.parseArray(str, CourseListBean.class);
	    			adapter = new CourseListLVAdapter(list4,this);
	    			lv_week4.setAdapter(adapter);
	    		}
	    		else if(i == 4 && str != null){
	    			list5 = JSON.parseArray(str, CourseListBean.class);
	    			adapter = new CourseListLVAdapter(list5,this);
	    			lv_week5.setAdapter(adapter);
	    		}
	    		else if(i == 5 && str != null){
	    			list6 = JSON.parseArray(str, CourseListBean.class);
	    			adapter = new CourseListLVAdapter(list6,this);
	    			lv_week6.setAdapter(adapter);
	    		}
	    		else{
	    			// The code gets here for index 6, for any index above 6, and for a null string
	    			// at any index. Only index 6 with a non-null string fills section 7; in every
	    			// other case the return ends the whole callback, so no later element is read.
	    			if(i != 6 || str == null){
	    				return;
	    			}
	    			list7 = JSON.parseArray(str, CourseListBean.class);
	    			adapter = new CourseListLVAdapter(list7,this);
	    			lv_week7.setAdapter(adapter);
	    		}
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Must run after setContentView, because every findViewById here looks up the layout set
	 * there. It also sets the title, routes the back icon to onClick and hides the right-hand
	 * icon.
	 */
	private void init() {
		res = this.getResources();
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("本周课程");
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		image_right = (ImageView) findViewById(R.id.image_right);
		image_right.setVisibility(View.GONE);
		
		// Each header row sends its clicks to onClick. The label, arrow and list of the same
		// section are kept in fields so that onClick and clean can restyle them.
		rl_1 = findViewById(R.id.rl_1);
		rl_1.setOnClickListener(this);
		tv_week1 = (TextView) findViewById(R.id.tv_week1);
		image1 = (ImageView) findViewById(R.id.image1);
		lv_week1 = (MyListView) findViewById(R.id.lv_week1);
		
		rl_2 = findViewById(R.id.rl_2);
		rl_2.setOnClickListener(this);
		tv_week2 = (TextView) findViewById(R.id.tv_week2);
		image2 = (ImageView) findViewById(R.id.image2);
		lv_week2 = (MyListView) findViewById(R.id.lv_week2);
		
		rl_3 = findViewById(R.id.rl_3);
		rl_3.setOnClickListener(this);
		tv_week3 = (TextView) findViewById(R.id.tv_week3);
		image3 = (ImageView) findViewById(R.id.image3);
		lv_week3 = (MyListView) findViewById(R.id.lv_week3);
		
		rl_4 = findViewById(R.id.rl_4);
		rl_4.setOnClickListener(this);
		tv_week4 = (TextView) findViewById(R.id.tv_week4);
		image4 = (ImageView) findViewById(R.id.image4);
		lv_week4 = (MyListView) findViewById(R.id.lv_week4);
		
		rl_5 = findViewById(R.id.rl_5);
		rl_5.setOnClickListener(this);
		tv_week5 = (TextView) findViewById(R.id.tv_week5);
		image5 = (ImageView) findViewById(R.id.image5);
		lv_week5 = (MyListView) findViewById(R.id.lv_week5);
		
		rl_6 = findViewById(R.id.rl_6);
		rl_6.setOnClickListener(this);
		tv_week6 = (TextView) findViewById(R.id.tv_week6);
		image6 = (ImageView) findViewById(R.id.image6);
		lv_week6 = (MyListView) findViewById(R.id.lv_week6);

		rl_7 = findViewById(R.id.rl_7);
		rl_7.setOnClickListener(this);
		tv_week7 = (TextView) findViewById(R.id.tv_week7);
		image7 = (ImageView) findViewById(R.id.image7);
		lv_week7 = (MyListView) findViewById(R.id.lv_week7);
	}

	
	/**
	 * Example: section 3 is open and the user taps header 3. wasExpanded is true, clean greys and
	 * collapses everything, header 3 is highlighted, and then its list is hidden and clean runs
	 * again, so every header ends up grey. If header 5 is tapped instead, expandedWeek5 is false,
	 * so section 3 is closed by clean and section 5 opens highlighted.
	 */
	@Override
	public void onClick(View v) {
		// clean() 会重置展开状态，先记下点击前的状态
		boolean wasExpanded;
		switch (v.getId()) {
		case R.id.rl_1:
			wasExpanded = expandedWeek1;
			// 去掉背景色，恢复之前的颜色
			clean();
			// The highlight is applied after clean; the reverse order would turn this header back
			// to grey straight away.
			rl_1.setBackgroundResource(R.color.app_color);
			image1.setBackgroundResource(R.drawable.ic_down);
			tv_week1.setTextColor(res.getColor(R.color.white));

			// 伸缩组别条目
			if(wasExpanded){
				lv_week1.setVisibility(View.GONE);
				// Running clean a second time removes the highlight that was just applied, so a
				// collapsed header looks the same as all the others.
				clean();
				expandedWeek1 = false;
			}else{
				lv_week1.setVisibility(View.VISIBLE);
				expandedWeek1 = true;
			}
			break;
		case R.id.rl_2:
			wasExpanded = expandedWeek2;
			// 去掉背景色，恢复之前的颜色
			clean();
			rl_2.setBackgroundResource(R.color.app_color);
			image2.setBackgroundResource(R.drawable.ic_down);
			tv_week2.setTextColor(res.getColor(R.color.white));

			// 伸缩组别条目
			if(wasExpanded){
				lv_week2.setVisibility(View.GONE);
				clean();
				expandedWeek2 = false;
			}else{
				lv_week2.setVisibility(View.VISIBLE);
				expandedWeek2 = true;
			}
			break;
		case R.id.rl_3:
			wasExpanded = expandedWeek3;
			// 去掉背景色，恢复之前的颜色
			clean();
			rl_3.setBackgroundResource(R.color.app_color);
			image3.setBackgroundResource(R.drawable.ic_down);
			tv_week3.setTextColor(res.getColor(R.color.white));

			// 伸缩组别条目
			if(wasExpanded){
				lv_week3.setVisibility(View.GONE);
				clean();
				expandedWeek3 = false;
			}else{
				lv_week3.setVisibility(View.VISIBLE);
				expandedWeek3 = true;
			}
			break;
		case R.id.rl_4:
			wasExpanded = expandedWeek4;
			// 去掉背景色，恢复之前的颜色
			clean();
			rl_4.setBackgroundResource(R.color.app_color);
			image4.setBackgroundResource(R.drawable.ic_down);
			tv_week4.setTextColor(res.getColor(R.color.white));

			// 伸缩组别条目
			if(wasExpanded){
				lv_week4.setVisibility(View.GONE);
				clean();
				expandedWeek4 = false;
			}else{
				lv_week4.setVisibility(View.VISIBLE);
				expandedWeek4 = true;
			}
			
			break;
		case R.id.rl_5:
			wasExpanded = expandedWeek5;
			// 去掉背景色，恢复之前的颜色
			clean();
			rl_5.setBackgroundResource(R.color.app_color);
			image5.setBackgroundResource(R.drawable.ic_down);
			tv_week5.setTextColor(res.getColor(R.color.white));

			// 伸缩组别条目
			if(wasExpanded){
				lv_week5.setVisibility(View.GONE);
				clean();
				expandedWeek5 = false;
			}else{
				lv_week5.setVisibility(View.VISIBLE);
				expandedWeek5 = true;
			}
			
			break;
		case R.id.rl_6:
			wasExpanded = expandedWeek6;
			// 去掉背景色，恢复之前的颜色
			clean();
			rl_6.setBackgroundResource(R.color.app_color);
			image6.setBackgroundResource(R.drawable.ic_down);
			tv_week6.setTextColor(res.getColor(R.color.white));

			// 伸缩组别条目
			if(wasExpanded){
				lv_week6.setVisibility(View.GONE);
				clean();
				expandedWeek6 = false;
			}else{
				lv_week6.setVisibility(View.VISIBLE);
				expandedWeek6 = true;
			}
			break;
		case R.id.rl_7:
			wasExpanded = expandedWeek7;
			// 去掉背景色，恢复之前的颜色
			clean();
			rl_7.setBackgroundResource(R.color.app_color);
			image7.setBackgroundResource(R.drawable.ic_down);
			tv_week7.setTextColor(res.getColor(R.color.white));

			// 伸缩组别条目
			if(wasExpanded){
				lv_week7.setVisibility(View.GONE);
				clean();
				expandedWeek7 = false;
			}else{
				lv_week7.setVisibility(View.VISIBLE);
				expandedWeek7 = true;
			}
			break;
		// The back icon closes this screen.
		case R.id.image_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 去掉背景色，恢复之前的颜色
	 */
	private void clean() {
		// Turns every section back to the grey background, up arrow and black label, and hides
		// every list, whichever one was open.
		rl_1.setBackgroundResource(R.color.gray);
		image1.setBackgroundResource(R.drawable.ic_up);
		tv_week1.setTextColor(res.getColor(R.color.black));
		lv_week1.setVisibility(View.GONE);
		rl_2.setBackgroundResource(R.color.gray);
		image2.setBackgroundResource(R.drawable.ic_up);
		tv_week2.setTextColor(res.getColor(R.color.black));
		lv_week2.setVisibility(View.GONE);
		rl_3.setBackgroundResource(R.color.gray);
		image3.setBackgroundResource(R.drawable.ic_up);
		tv_week3.setTextColor(res.getColor(R.color.black));
		lv_week3.setVisibility(View.GONE);
		rl_4.setBackgroundResource(R.color.gray);
		image4.setBackgroundResource(R.drawable.ic_up);
		tv_week4.setTextColor(res.getColor(R.color.black));
		lv_week4.setVisibility(View.GONE);
		rl_5.setBackgroundResource(R.color.gray);
		image5.setBackgroundResource(R.drawable.ic_up);
		tv_week5.setTextColor(res.getColor(R.color.black));
		lv_week5.setVisibility(View.GONE);
		rl_6.setBackgroundResource(R.color.gray);
		image6.setBackgroundResource(R.drawable.ic_up);
		tv_week6.setTextColor(res.getColor(R.color.black));
		lv_week6.setVisibility(View.GONE);
		rl_7.setBackgroundResource(R.color.gray);
		image7.setBackgroundResource(R.drawable.ic_up);
		tv_week7.setTextColor(res.getColor(R.color.black));
		lv_week7.setVisibility(View.GONE);
		
		// Clearing all seven flags here is what keeps at most one section marked as open.
		expandedWeek1 = false;
		expandedWeek2 = false;
		expandedWeek3 = false;
		expandedWeek4 = false;
		expandedWeek5 = false;
		expandedWeek6 = false;
		expandedWeek7 = false;
	}
}

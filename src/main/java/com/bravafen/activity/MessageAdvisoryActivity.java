/*
 * Shows an inquiry screen whose title comes from the "title" extra of the launching intent. When
 * that title is the expert-team application text, the input hint changes and the question and
 * answer views are hidden. init binds the views once, onStart applies the title each time the
 * screen becomes visible, and the back icon finishes the screen.
 */
package com.bravafen.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravafen.R;
import com.bravafen.base.BaseActivity;

/**
 * 消息咨询界面
 */
public class MessageAdvisoryActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title;
	private ImageView image_back,image_right;
	private EditText et_problem;
	private TextView tv_answer,tv_problem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_advisory);
		//	进入界面时隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// init must run before onStart, because onStart writes to tv_title and the other views
		// bound here.
		init();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//	获取title内容
		String title = getIntent().getStringExtra("title");
		//	设置title
		tv_title.setText(title);
		
		// The constant is the receiver, so a missing extra (null title) does not throw and the
		// default layout is kept.
		if("申请加入专家团".equals(title)){
			et_problem.setHint("请详细填写您幼儿教育资历和经验，我们会尽快与您联系！");
			tv_problem.setVisibility(View.GONE);
			tv_answer.setVisibility(View.GONE);
		}
	}

	private void init() {
		//	标题
		tv_title = (TextView) findViewById(R.id.tv_title);
		//	返回按钮
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		//	右边图标
		image_right = (ImageView) findViewById(R.id.image_right);
		image_right.setVisibility(View.GONE);
		
		et_problem = (EditText) findViewById(R.id.et_problem);
		tv_problem = (TextView) findViewById(R.id.tv_problem);
		tv_answer = (TextView) findViewById(R.id.tv_answer);
	}

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			//	返回
			case R.id.image_back:
				//	结束当前界面
				finish();
				break;
			default:
				break;
			}
	}
}

/*
 * Settings screen that mirrors five checkboxes into boolean keys of the "bravaFen" preferences and
 * offers a cache-clearing row. init binds the views and attaches this activity as their listener.
 * onStart then restores each box from preferences, and onCheckedChanged writes each change back
 * under its key. The clean row empties the internal cache, a folder on external storage and the
 * download cache directory, then shows a toast.
 */
package com.bravafen.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbFileUtil;
import com.bravafen.R;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseActivity;
import com.bravafen.util.DataCleanManager;
import com.bravafen.util.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;

public class SetUpActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private TextView tv_title;
	private ImageView image_back;
	private CheckBox cb_voice, cb_prompttone, cb_shock;
	private CheckBox cb_news, cb_remind;
	private View rl_clean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_setup);
		init();
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("设置");
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);

		/*
		 * 是否开启声音
		 * */
		cb_voice = (CheckBox) findViewById(R.id.cb_voice);
		cb_voice.setOnCheckedChangeListener(this);
		/*
		 * 是否开启提示音
		 */
		cb_prompttone = (CheckBox) findViewById(R.id.cb_prompttone);
		cb_prompttone.setOnCheckedChangeListener(this);
		/*
		 * 是否开启震动
		 */
		cb_shock = (CheckBox) findViewById(R.id.cb_shock);
		cb_shock.setOnCheckedChangeListener(this);
		/*
		 * 是否开启通知栏消息
		 */
		cb_news = (CheckBox) findViewById(R.id.cb_news);
		cb_news.setOnCheckedChangeListener(this);
		/*
		 * 是否开启WIFI提醒下载
		 */
		cb_remind = (CheckBox) findViewById(R.id.cb_remind);
		cb_remind.setOnCheckedChangeListener(this);
		
		rl_clean = findViewById(R.id.rl_clean);
		rl_clean.setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Every box is reloaded from the "bravaFen" preferences on each onStart. Listeners are
		// already attached, so any box but cb_voice whose state changes here writes its value
		// straight back.
		boolean iswifi = SharedPreferencesUtil.getSharePreBoolean(this ,"bravaFen"  ,"isWIFI");
		if (iswifi) {
			cb_remind.setChecked(true);
		} else {
			cb_remind.setChecked(false);
		}
		
		// cb_voice is backed by "Notice"; "isNotice" belongs to cb_news. Its listener is held off
		// while it is restored, so restoring it does not overwrite Prompttone.
		boolean onOFF = SharedPreferencesUtil.getSharePreBoolean(this ,"bravaFen"  ,"Notice");
		cb_voice.setOnCheckedChangeListener(null);
		if (onOFF) {
			cb_voice.setChecked(true);
		} else {
			cb_voice.setChecked(false);
		}
		cb_voice.setOnCheckedChangeListener(this);
		
		boolean isOnOFF = SharedPreferencesUtil.getSharePreBoolean(this ,"bravaFen"  ,"isShock");
		if (isOnOFF) {
			cb_shock.setChecked(true);
		} else {
			cb_shock.setChecked(false);
		}
		
		boolean isPromptone = SharedPreferencesUtil.getSharePreBoolean(this ,"bravaFen"  ,"Prompttone");
		if (isPromptone) {
			cb_prompttone.setChecked(true);
		} else {
			cb_prompttone.setChecked(false);
		}
		
		boolean nNotice = SharedPreferencesUtil.getSharePreBoolean(this ,"bravaFen"  ,"isNotice");
		if (nNotice) {
			cb_news.setChecked(true);
		} else {
			cb_news.setChecked(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		// The voice box drives two keys at once, setting Prompttone as well as Notice. The
		// cb_prompttone box on screen only shows the new Prompttone value after the next onStart.
		case R.id.cb_voice:
			if (isChecked) {
				SharedPreferencesUtil.putSharePre(SetUpActivity.this, "bravaFen", "Prompttone", true);
				SharedPreferencesUtil.putSharePre(SetUpActivity.this, "bravaFen", "Notice", true);
				
			} else {
				SharedPreferencesUtil.putSharePre(SetUpActivity.this, "bravaFen", "Prompttone", false);
				SharedPreferencesUtil.putSharePre(SetUpActivity.this, "bravaFen", "Notice", false);
			}
			break;
		// Changes only Prompttone; Notice, and so cb_voice, is left as it was.
		case R.id.cb_prompttone:
			if (isChecked) {
				SharedPreferencesUtil.putSharePre(SetUpActivity.this, "bravaFen", "Prompttone", true);
			} else {
				SharedPreferencesUtil.putSharePre(SetUpActivity.this, "bravaFen", "Prompttone", false);
			}
			break;
		case R.id.cb_shock:
			if (isChecked) {
				SharedPreferencesUtil.putSharePre(SetUpActivity.this, "bravaFen", "isShock", true);
			} else {
				SharedPreferencesUtil.putSharePre(SetUpActivity.this, "bravaFen", "isShock", false);
			}
			break;
		case R.id.cb_news:
			if (isChecked) {
				SharedPreferencesUtil.putSharePre(SetUpActivity.this, "bravaFen", "isNotice", true);
			} else {
				SharedPreferencesUtil.putSharePre(SetUpActivity.this, "bravaFen", "isNotice", false);
			}
			break;
		// cb_remind is stored as isWIFI, the same key onStart reads back for it.
		case R.id.cb_remind:
			if (isChecked) {
				SharedPreferencesUtil.putSharePre(SetUpActivity.this, "bravaFen", "isWIFI", true);
			} else {
				SharedPreferencesUtil.putSharePre(SetUpActivity.this, "bravaFen", "isWIFI", false);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;

		case R.id.rl_clean:
			// The three caches are cleared in turn. A failure in the external-folder delete is
			// printed and does not stop the download-cache delete or the toast.
			DataCleanManager.cleanInternalCache(SetUpActivity.this);
			try {
				// Passing true removes the yunkuan folder itself once it is empty, not only its
				// contents.
				deleteFolderFile(
						Environment.getExternalStorageDirectory() + "/yunkuan/",
						true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			String downloadDir = AbFileUtil.getCacheDownloadDir(context);
			AbFileUtil.deleteFile(new File(downloadDir));
			GlobalApplication.showToast(SetUpActivity.this, "已清除缓存");
			break;
		}
	}

	/**
	 * Deletes filePath recursively: children are always deleted, and the path itself only when
	 * deleteThisPath is true. An empty or null path does nothing. For a folder a/ holding b.txt
	 * and an empty c/, b.txt and c/ are removed first, then a/ if deleteThisPath is true.
	 */
	public void deleteFolderFile(String filePath, boolean deleteThisPath)
			throws IOException {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.isDirectory()) {// 如果下面还有文件
				File files[] = file.listFiles();
				if (files != null) {// 目录不可读时为 null
					for (int i = 0; i < files.length; i++) {
						// Each child is passed true, so nested folders are emptied and removed
						// bottom-up.
						deleteFolderFile(files[i].getAbsolutePath(), true);
					}
				}
			}
			if (deleteThisPath) {
				// A path that does not exist also takes this branch, and delete then simply
				// returns false.
				if (!file.isDirectory()) {// 如果是文件，删除
					file.delete();
				} else {// 目录
					File rest[] = file.listFiles();
					// A folder is removed only once it is empty; if some child could not be
					// deleted, that child stays and so does this folder.
					if (rest != null && rest.length == 0) {// 目录下没有文件或者目录，删除
						file.delete();
					}
				}
			}
		}
	}
}

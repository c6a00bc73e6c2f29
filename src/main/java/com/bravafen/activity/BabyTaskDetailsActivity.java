/*
 * Shows one homework task passed in as a BabyTaskBean and lets the parent submit a written
 * response with an optional photo. The photo comes from the gallery or the camera and goes through
 * the system crop activity at 300 by 300. The cropped bitmap is then shown, written to tempFile
 * and kept as a Base64 string. Submitting posts the text, the task id, the parent id from
 * preferences and that string; a server code of 200 closes the screen. The three request codes,
 * handled in onActivityResult, chain the startActivityForResult calls together.
 */
package com.bravafen.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.bravafen.R;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseActivity;
import com.bravafen.bean.BabyTaskBean;
import com.bravafen.bean.MsgBean;
import com.bravafen.net.API;
import com.bravafen.util.PhotoCutUtil;
import com.bravafen.util.SharedPreferencesUtil;
import com.bravafen.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** 宝宝作业提交
 */
public class BabyTaskDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title,tv_taskname,tv_taskdetails,tv_taskcontent,tv_submit,tv_submittask,tv_album,tv_photograph,tv_cancel2;
	private ImageView image_back,image_right,iamge_addimage;
	private EditText et_task_completiondegree;
	private BabyTaskBean bean;
	/**
	 * Base64 of the latest cropped photo; it stays null until a crop returns and is sent as it is
	 * in the img parameter.
	 */
	private String base64;
	private static final int PHOTO_PICK = 2;// 相册
	private static final int PHOTO_CUT = 3;// 结果
	private View ll_photo,ll_video;
	/**
	 * Shared file: the camera writes its full-size photo here, and saveCropPic later overwrites it
	 * with the cropped PNG.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory() + "/yunkuan/bravaFen/img/", "taskDetails.png");
	/**
	 * Gets tempFile appended on every crop save, so it can hold the same File several times.
	 */
	private List<File> list = new ArrayList<>();
	private static final int PHOTO_CARMERA = 1;// 拍照
	private int ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babytask_details);
		init();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// This screen expects the "bean" extra that BabyTaskActivity puts in; without it bean is
		// null and the next line throws.
		bean = (BabyTaskBean) getIntent().getSerializableExtra("bean");
		tv_taskname.setText(bean.getTheme());
		tv_taskdetails.setText(bean.getTeachername()+"  "+bean.getTimer());
		tv_taskcontent.setText(bean.getContent());
		// getCounts() equal to 1 shows the submitted label in pale blue; any other value shows the
		// unsubmitted label in red.
		if (bean.getCounts()==1){
			tv_submit.setText("已提交");
			tv_submit.setTextColor(context.getResources().getColor(R.color.palebule));
		}else {
			tv_submit.setText("未提交");
			tv_submit.setTextColor(context.getResources().getColor(R.color.red));
		}
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("作业详情");
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		image_right = (ImageView) findViewById(R.id.image_right);
		image_right.setVisibility(View.GONE);

		et_task_completiondegree = (EditText) findViewById(R.id.et_task_completiondegree);
		tv_taskname = (TextView) findViewById(R.id.tv_taskname);
		tv_taskdetails = (TextView) findViewById(R.id.tv_taskdetails);
		tv_taskcontent = (TextView) findViewById(R.id.tv_taskcontent);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		ll_photo = findViewById(R.id.ll_photo);
		ll_photo.setOnClickListener(this);
		ll_video = findViewById(R.id.ll_video);
		ll_video.setOnClickListener(this);
		ll_video.setVisibility(View.GONE);
		iamge_addimage = (ImageView) findViewById(R.id.iamge_addimage);
		tv_submittask = (TextView) findViewById(R.id.tv_submittask);
		tv_submittask.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_photo:
				photoDialog();
				break;
		case R.id.tv_submittask:
			String str_task = StringUtil.etToStr(et_task_completiondegree);
			// An empty response stops here with a toast, while a photo is not required, so
			// submission can go ahead with base64 still null.
			if (!StringUtil.isNotEmpty(str_task)){
				GlobalApplication.showToast(this,"作业完成情况不能为空");
				break;
			}
			ID = bean.getId();
			int parID = SharedPreferencesUtil.getSharePreInt(this,"bravaFen","Parentid");
			AbRequestParams params = new AbRequestParams();
			params.put("workid",ID);
			params.put("userid",parID);
			params.put("type","1");
			params.put("img",base64);
			params.put("pid","0");
			params.put("respons",str_task);
			doPost(API.URL_BABYTASKDETAILS,params,"正在提交...");
			break;
		case R.id.image_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void responseDataCallback(String url, String content) {
		super.responseDataCallback(url, content);
		if (url.equals(API.URL_BABYTASKDETAILS)){
			MsgBean bean = JSON.parseObject(content,MsgBean.class);
			// The local MsgBean hides the field bean within this block; any code other than 200
			// keeps the screen open and shows the server's message.
			if (bean.getCode()==200){
				GlobalApplication.showToast(this,"发表成功");
				finish();
			}else {
				GlobalApplication.showToast(this,"发表失败，"+bean.getMsg());
			}
		}
	}

	@SuppressLint("NewApi")
	private void photoDialog(){
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		builder.show();
		builder.getWindow().setContentView(R.layout.dialog_choicephoto);
		// The views are looked up on this inflated instance, which the next line sets as the
		// dialog content, so their listeners act on what the dialog shows.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_choicephoto, null);
		builder.getWindow().setContentView(view);
		tv_album = (TextView) view.findViewById(R.id.tv_album);
		tv_photograph = (TextView) view.findViewById(R.id.tv_photograph);
		tv_cancel2 = (TextView) view.findViewById(R.id.tv_cancel);
		builder.getWindow().setGravity(Gravity.CENTER);
		tv_album.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startPick();
				builder.dismiss();
			}
		});
		tv_photograph.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startCamera();
				builder.dismiss();
			}
		});
		tv_cancel2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}
	/**
	 * 选择照相
	 */
	protected void startCamera() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		//parameters, added setting (optional)
		openCameraIntent.putExtra("camerasensortype", 2);
		openCameraIntent.putExtra("autofocus", true); // auto focus
		openCameraIntent.putExtra("fullScreen", false); // whether full screen
		openCameraIntent.putExtra("showActionIcons", false);
		// The camera writes the full-size photo to tempFile instead of returning it in the result
		// intent, so tempFile's folder must exist first.
		tempFile.getParentFile().mkdirs();
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(openCameraIntent, PHOTO_CARMERA);
	}

	/**
	 * 选择图片
	 */
	protected void startPick() {
		Intent intent = new Intent(Intent.ACTION_PICK,null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		startActivityForResult(intent, PHOTO_PICK);
	}


	/**
	 * 调用相机进行裁剪
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// Both photo sources end here, and the cropped result comes back under PHOTO_CUT; with
		// size 300 the crop asks for a 300 by 300 square.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", true);

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);// 输出图片大小
		intent.putExtra("outputY", size);
		// 在返回的intent中带回裁剪后的图片数据
		intent.putExtra("return-data", true);
		// 设置裁剪接口跳转
		startActivityForResult(intent, PHOTO_CUT);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera branch ignores data and crops tempFile, where EXTRA_OUTPUT told the camera to
		// write, once the camera reports a photo taken.
		switch (requestCode) {
			case PHOTO_CARMERA:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(Uri.fromFile(tempFile), 300);
			}
			break;
			case PHOTO_PICK: // 从相册出来，进入裁剪
			// A cancelled pick returns no data, so nothing happens; unlike the camera branch,
			// resultCode is not checked here.
			if (data != null) {
				startPhotoZoom(data.getData(), 300);
			}
			break;
			case PHOTO_CUT: // 裁剪结束后，显示并保存图片
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 最终裁剪图片
	 */
	private void setPicToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// Because startPhotoZoom sets return-data, the crop returns the bitmap under "data";
			// if extras are missing, the previous image and base64 stay as they were.
			Bitmap bmp = extras.getParcelable("data");
			iamge_addimage.setImageBitmap(bmp);
			saveCropPic(bmp);
			// base64 is set after the file save, and saveCropPic catches its own errors, so a
			// failed write still leaves the photo ready to submit.
			base64 = PhotoCutUtil.bitmapToBase64(bmp);
		}
	}

	private void saveCropPic(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(tempFile);
			fos.write(baos.toByteArray());
			list.add(tempFile);
			fos.flush();
		}  catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed even when the write fails, and fos stays null if opening
			// tempFile threw.
			try {
				if (baos != null)
					baos.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}

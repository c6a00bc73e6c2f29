/*
 * Edits a child's profile, which arrives as a serialized "bean" extra, and replaces the child's
 * head photo. For the text fields, onStart fills them once from the bean, and the sex and birthday
 * fields open dialogs that write back into them. The confirm button checks all six fields through
 * isText and then POSTs them. Photo changes run separately: the album or the camera, then a
 * 300×300 crop through onActivityResult. After that, setPicToView and saveCropPic write the result
 * to tempFile, and upload posts the queued files with childid.
 */
package com.bravafen.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravafen.R;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseActivity;
import com.bravafen.bean.BabyInformationBean;
import com.bravafen.bean.MsgBean;
import com.bravafen.custom.CircularImage;
import com.bravafen.net.API;
import com.bravafen.util.ImageLoaderImageView;
import com.bravafen.util.SharedPreferencesUtil;
import com.bravafen.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 宝宝信息界面
 */
public class BabyInformationActivity extends BaseActivity implements View.OnClickListener {

	private ImageView image_back;
	private TextView tv_title;
	private ImageView image_right;
	private CircularImage image_photo;
	private EditText et_name;
	private EditText et_sex;
	private EditText et_age;
	private EditText et_school;
	private EditText et_birthday;
	private EditText et_message;
	private Button btn_sure;

	private String str_name;
	private String str_sex;
	private String str_age;
	private String str_school;
	private String str_birthday;
	private String str_message;
	private boolean isNotEmpty;

	private TextView tv_album;
	private TextView tv_photograph;
	private TextView tv_cancel;
	private TextView tv_man;
	private TextView tv_woman;
	private BabyInformationBean babybean;

	// 拍照图片
	private File tempFile = new File(Environment.getExternalStorageDirectory()
			+ "/yunkuan/bravaFen/img/", getPhotoFileName());
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to move
	 * from capture or pick to crop, and from crop to saving.
	 */
	private static final int PHOTO_CARMERA = 1; // 从相机中取
	private static final int PHOTO_PICK = 2; // 从图库中取
	private static final int PHOTO_CUT = 3; // 裁剪
	/**
	 * Last cropped bitmap, kept so the upload success callback can put it on the photo view.
	 */
	private Bitmap bmp;
	private HttpUtils httpUtils;
	private String base64;
	/**
	 * Files queued for upload. saveCropPic appends tempFile on each crop, and upload sends one
	 * request per entry.
	 */
	private List<File> list = new ArrayList<File>();
	/**
	 * Taken from the bean when the photo is tapped and sent as the childId query parameter of each
	 * upload.
	 */
	private int childid;

	// 获取拍照图片
	private String getPhotoFileName() {
		// A fixed name means each capture or crop overwrites the same file, and it is the same
		// path onStart reads back.
		return "head_portrait.png";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_information);
		init();
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("宝宝信息");
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		image_right = (ImageView) findViewById(R.id.image_right);
		image_right.setVisibility(View.GONE);
		image_photo = (CircularImage) findViewById(R.id.image_photo);
		image_photo.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_sex = (EditText) findViewById(R.id.et_sex);
		et_sex.setOnClickListener(this);
		et_age = (EditText) findViewById(R.id.et_age);
		et_age.setOnClickListener(this);
		et_school = (EditText) findViewById(R.id.et_school);
		et_birthday = (EditText) findViewById(R.id.et_birthday);
		et_birthday.setOnClickListener(this);
		et_message = (EditText) findViewById(R.id.et_message);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		// Used only by upload for multipart photo posts; text saves go through the base class
		// doPost.
		httpUtils = new HttpUtils(5000);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The extra is read again on every onStart, but the fields are filled from it only on the
		// first, so edits not yet saved stay when the screen comes back into view.
		boolean filled = babybean != null;
		babybean = (BabyInformationBean) getIntent().getSerializableExtra(
				"bean");
		if (babybean != null && !filled) {
			et_name.setText(babybean.getChildname());
			// Server codes map "1" to 男 and "2" to 女, and anything else gives an empty field.
			// onClick maps them back before saving.
			if (babybean.getSex().equals("1")) {
				et_sex.setText("男");
			} else if (babybean.getSex().equals("2")) {
				et_sex.setText("女");
			} else {
				et_sex.setText("");
			}
			et_age.setText(babybean.getAge());
			et_school.setText(babybean.getParkname());
			et_birthday.setText(babybean.getBirth());
			et_message.setText(babybean.getLoveinfo());
			// The server image is requested first. If the local file below decodes, it is set
			// afterwards and takes its place.
			ImageLoaderImageView.ImageLoader(API.URL_headportrait + babybean.getImg(), image_photo);
		}
		// Makes sure the directory exists so the camera output and saveCropPic have somewhere to
		// write.
		String sDir = Environment.getExternalStorageDirectory()
				+ "/yunkuan/bravaFen/img";
		File destDir = new File(sDir);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		// On first run the file is missing, and the resulting FileNotFoundException is caught
		// here. If the bytes don't decode, bitmap is null and the server image stays.
		try {
			FileInputStream fis = new FileInputStream(
					Environment.getExternalStorageDirectory()
							+ "/yunkuan/bravaFen/img/head_portrait.png");
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
			if (bitmap != null) {
				image_photo.setImageBitmap(bitmap);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void responseDataCallback(String url, String content) {
		super.responseDataCallback(url, content);
		// The reply's data object carries a token, which replaces the stored TOKEN used by later
		// saves. If it fails to parse, the token is kept, but success is still shown and the
		// screen closes.
		if (url.equals(API.URL_BABYPOST)) {
			MsgBean bean = JSON.parseObject(content, MsgBean.class);
			if (bean.getCode() == 200) {
				try {
					JSONObject json = new JSONObject(bean.getData());
					String token = json.getString("token");
					SharedPreferencesUtil.putSharePre(this, "bravaFen", "TOKEN",
							token);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				GlobalApplication.showToast(this, "保存成功");
				finish();
			} else {
				GlobalApplication.showToast(this,
						"保存失败，" + bean.getMsg());
			}
		}
		// The photo URL's content is only logged here.
		if (url.equals(API.URL_BABYPHOTOPOST)) {
			Log.e("1111111111111111111", content);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_photo:
			// Captured before the dialog opens so it is set by the time a crop finishes and upload
			// builds its URL.
			childid = babybean.getChildid();
			photoDialog();
			break;
		case R.id.et_sex:
			sexDialog();
			break;
		case R.id.et_birthday:
			birthDialog();
			break;
		case R.id.btn_sure:
			// isText refreshes the str_ fields and isNotEmpty. School must be filled to pass, but
			// it is not put in the request.
			isText();
			if (isNotEmpty) {
				AbRequestParams params = new AbRequestParams();
				String token = SharedPreferencesUtil.getSharePreStr(this,
						"bravaFen", "TOKEN");
				params.put("type", "Android");
				params.put("token", token);
				params.put("childId", babybean.getChildid());
				params.put("childName", str_name);
				// The sex text is turned back into the server codes 1 and 2. The break below
				// leaves the switch without posting and without a toast.
				if (str_sex.equals("男")) {
					params.put("sex", 1);
				} else if (str_sex.equals("女")) {
					params.put("sex", 2);
				} else {
					// 性别无法识别时不提交
					break;
				}
				params.put("age", str_age);
				params.put("birth", str_birthday);
				params.put("loveinfo", str_message);
				doPost(API.URL_BABYPOST, params, true);
			} else {
				GlobalApplication.showToast(this, "请确认信息完整");
			}
			break;
		case R.id.image_back:
			finish();
			break;
		default:
			break;
		}
	}

	protected void startCamera() {
		// The camera writes the full image to tempFile through EXTRA_OUTPUT, so its result is
		// judged by resultCode rather than by the returned intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 调用前置摄像头
		intent.putExtra("camerasensortype", 2);
		// 自动对焦
		intent.putExtra("autofocus", true);
		intent.putExtra("fullScreen", false);
		intent.putExtra("showActionIcons", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(tempFile));
		startActivityForResult(intent, PHOTO_CARMERA);
	}

	protected void startPick() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PHOTO_PICK);
	}

	/**
	 * 开始剪切照片
	 * 
	 * @param uri
	 *            源文件路径
	 * @param size
	 *            裁剪后的大小 宽高都是自定义的
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// Asks for a square crop of size by size and, through return-data, for the bitmap in the
		// result's "data" extra, which setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", true);
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CUT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera success crops tempFile, a pick crops the chosen URI, and a crop result goes on to
		// saving. A cancelled pick or crop returns null data and is skipped.
		switch (requestCode) {
		// 调用相机拍照
		case PHOTO_CARMERA:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(Uri.fromFile(tempFile), 300);
			}
			break;
			// 直接从相册获取
		case PHOTO_PICK:
			if (data != null) {
				startPhotoZoom(data.getData(), 300);
			}
			break;
			// 处理结果
		case PHOTO_CUT:
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void upload() {
		// A single progress dialog covers all requests, and the first callback to arrive dismisses
		// it.
		showProgressDialog("正在上传...");
		for (File file : list) {
			RequestParams params = new RequestParams();
			// The part name is the file path with slashes removed, so /a/b/head_portrait.png is
			// sent as abhead_portrait.png.
			params.addBodyParameter(file.getPath().replace("/", ""), file);
			httpUtils.send(HttpRequest.HttpMethod.POST, API.URL_BABYPHOTOPOST + "?childId="
					+ childid, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException e, String msg) {
					dismissProgressDialog();
					GlobalApplication.showToast(BabyInformationActivity.this,
							"上传失败，请重试");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					dismissProgressDialog();
					// Shows the bmp field, which holds the bitmap from the most recent crop.
					image_photo.setImageBitmap(bmp);
					GlobalApplication.showToast(BabyInformationActivity.this,
							"上传成功");
				}
			});
		}
	}

	private void setPicToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// Present only because startPhotoZoom asked for return-data; with no extras, nothing
			// is saved or uploaded.
			bmp = extras.getParcelable("data");
			saveCropPic(bmp);
		}
	}

	private void saveCropPic(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The PNG is encoded into memory first, so the file is opened only once there are bytes to
		// write.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(tempFile);
			fileOutputStream.write(baos.toByteArray());
			list.add(tempFile);
			// upload is started before flush and close, but FileOutputStream write is unbuffered,
			// so the bytes are already in the file.
			upload();
			fileOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null)
					baos.close();
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	private void photoDialog() {
		// The window content is set after show so that it replaces the dialog's default content.
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		builder.show();
		builder.getWindow().setContentView(R.layout.dialog_choicephoto);

		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_choicephoto, null);
		// The second call swaps in an inflated instance whose child views can be found and given
		// listeners.
		builder.getWindow().setContentView(view);

		tv_album = (TextView) view.findViewById(R.id.tv_album);
		tv_photograph = (TextView) view.findViewById(R.id.tv_photograph);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		Window dialogWindow = builder.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);

		tv_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPick();
				builder.dismiss();
			}
		});

		tv_photograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startCamera();
				builder.dismiss();
			}
		});

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}

	@SuppressLint("NewApi")
	private void sexDialog() {
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		builder.show();
		builder.getWindow().setContentView(R.layout.dialog_sex);

		View view = LayoutInflater.from(this)
				.inflate(R.layout.dialog_sex, null);
		builder.getWindow().setContentView(view);

		tv_man = (TextView) view.findViewById(R.id.tv_man);
		tv_woman = (TextView) view.findViewById(R.id.tv_woman);

		Window dialogWindow = builder.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The dialog takes 90% of the display width, for example 972 of 1080 pixels.
		p.width = (int) (d.getWidth() * 0.9);
		dialogWindow.setAttributes(p);

		tv_man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_sex.setText("男");
				builder.dismiss();
			}
		});

		tv_woman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_sex.setText("女");
				builder.dismiss();
			}
		});
	}

	private void birthDialog() {
		// A bottom-anchored sheet with the full display width and half its height, for example 960
		// of 1920 pixels.
		final AlertDialog builder = new AlertDialog.Builder(this,
				R.style.MyDialogStyleBottom).create();
		builder.show();
		builder.getWindow().setContentView(R.layout.dialog_datepicker);

		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_datepicker, null);
		builder.getWindow().setContentView(view);

		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.datepicker);
		TextView btn_sure = (TextView) view.findViewById(R.id.btn_sure);
		TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);

		Window dialogWindow = builder.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.height = (int) (d.getHeight() * 0.5);
		p.width = d.getWidth();
		dialogWindow.setAttributes(p);

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});

		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DatePicker months start at 0, so 1 is added. The result is year/month/day
				// without zero padding, so March is written as 3.
				et_birthday.setText(datePicker.getYear() + "/"
						+ (datePicker.getMonth() + 1) + "/"
						+ datePicker.getDayOfMonth());
				builder.dismiss();
			}
		});
	}

	/**
	 * @describe 验证EditText是否为空
	 */
	private void isText() {
		// Each field is read through StringUtil.etToStr. isNotEmpty becomes true only when all six
		// pass StringUtil.isNotEmpty.
		str_name = StringUtil.etToStr(et_name);
		str_sex = StringUtil.etToStr(et_sex);
		str_age = StringUtil.etToStr(et_age);
		str_school = StringUtil.etToStr(et_school);
		str_birthday = StringUtil.etToStr(et_birthday);
		str_message = StringUtil.etToStr(et_message);
		if (StringUtil.isNotEmpty(str_name) && StringUtil.isNotEmpty(str_sex)
				&& StringUtil.isNotEmpty(str_age)
				&& StringUtil.isNotEmpty(str_school)
				&& StringUtil.isNotEmpty(str_birthday)
				&& StringUtil.isNotEmpty(str_message)) {
			isNotEmpty = true;
		} else {
			isNotEmpty = false;
		}
	}
}

/*
 * Shows a live video feed on a SurfaceView and lets the user toggle between portrait and
 * landscape. In portrait the surface keeps a 352:288 aspect ratio. onCreate reads the intent
 * extras, wires the title bar and buttons, then sizes the surface and registers a callback. Once
 * the surface exists, a background thread polls LibAPI for frames. It converts each frame with
 * BMPImage, then decodes, flips, scales and draws it. The volatile isExit flag is what stops that
 * loop, and both surface destruction and onDestroy set it.
 */
package com.bravafen.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.LibAPI;
import com.bravafen.R;
import com.bravafen.base.BaseActivity;
import com.bravafen.util.BMPImage;

public class PlayerActivity extends BaseActivity implements View.OnClickListener{
	private View rl_showplayer, view_title, ll_playerbg;
	private int index; // 摄像机索引
	private TextView tv_title;
	private ImageView image_back;
	private String title;
	private Button btn, btn_screenshot;
	private int deviceWidth, deviceHeight;
	/**
	 * True while the portrait layout is active; the toggle button reads it to decide which
	 * orientation to request next.
	 */
	private boolean b_PL = true;
	private Bitmap bmp = null;
	/**
	 * Shared between the UI thread and the decode thread, hence volatile; it is set to false just
	 * before each decode thread starts.
	 */
	private volatile boolean isExit = false;
	private boolean SCREENSHOT;// 是否截过屏
	private String strName = "";
	private String strGUID = "";
	/**
	 * Target draw size in pixels, recomputed on every orientation change and read by the decode
	 * thread for each frame.
	 */
	private int scaleVideoWidth = 352, scaleVideoHeight = 288;
	private Thread thread = null; // 解码线程
	SurfaceHolder sfh;
	SurfaceView sfv;
	private boolean bInSDCard;
	private static int VideoWidth, VideoHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		getValues();
		BG_init();
		init();
		
		
	}
	
	/**
	 * 获取传值
	 */
	private void getValues(){
		Bundle extras = this.getIntent().getExtras();
		index = extras.getInt("INDEX");// 摄像机索引
		strName = extras.getString("name");
		strGUID = extras.getString("GUID");
		bInSDCard = extras.getBoolean("InSDCard");
		title  = extras.getString("title");
		
	}
	
	/**
	 * 背景初始化化
	 */
	private void BG_init(){
		rl_showplayer = findViewById(R.id.rl_showplayer);
		view_title = findViewById(R.id.title);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(this);
	}

	private void init() {
		// 屏幕缩放比例
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		deviceWidth = dm.widthPixels;
		deviceHeight = dm.heightPixels;
		// Keeps the 352:288 shape at full screen width: a 1080-pixel-wide screen gives 1080 / 352
		// * 288 = 883.6, truncated to 883.
		scaleVideoHeight = (int) (deviceWidth * 1.0 / 352 * 288);
		scaleVideoWidth = deviceWidth;

		sfv = (SurfaceView) findViewById(R.id.surfaceView);
		ViewGroup.LayoutParams lp = sfv.getLayoutParams();
		lp.height = scaleVideoHeight;
		lp.width = scaleVideoWidth;
		sfv.setLayoutParams(lp);
		sfh = sfv.getHolder();
		sfh.setKeepScreenOn(true);
		// The callback, not onCreate, starts decoding, so frames are only drawn once a surface
		// exists.
		sfh.addCallback(new MyCallBack());

	}

	/**
	 * Returns the bitmap flipped vertically and stretched to newWidth by newHeight, or null if
	 * memory runs out while building it.
	 */
	public Bitmap getNewBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		// The -1 in the y-scale slot mirrors the image top to bottom.
		float[] values = new float[] { 1, 0, 0, 0, -1, 0, 0, 0, 1 };
		matrix.setValues(values);
		Bitmap newbm = null;
		try {
			newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
					true);
			// The scale is applied after the flip, so the final matrix both mirrors and resizes;
			// the second createBitmap uses this combined matrix.
			matrix.postScale(scaleWidth, scaleHeight);
			newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
					true);
		} catch (OutOfMemoryError e) {

		}
		return newbm;
	}

	private void StartDecode() {
		try {
			byte[] bmpArray = null;
			int[] params = new int[2];
			while (!isExit) {
				bmpArray = LibAPI.getOneFrame(params);

				if (bmpArray == null || bmpArray.length <= 0) {
					// No frame is ready yet, so it waits 10 ms before polling again instead of
					// spinning.
					Thread.sleep(10);
				} else {
					VideoWidth = params[0];
					VideoHeight = params[1];

					Rect rect = new Rect(0, 0, scaleVideoWidth, scaleVideoHeight);
					Canvas canvas = sfh.lockCanvas(rect);
					BMPImage.Init(VideoWidth, VideoHeight);
					byte[] iOutBuffer = BMPImage.getByte(bmpArray);
					bmp = BitmapFactory.decodeByteArray(iOutBuffer, 0,
							iOutBuffer.length);
					Bitmap newbmp = getNewBitmap(bmp, scaleVideoWidth,scaleVideoHeight);
					// Skips drawing this frame when the surface gives no canvas or the bitmap
					// could not be allocated, instead of ending the loop.
					if (canvas != null) {
						if (newbmp != null) {
							canvas.drawBitmap(newbmp, 0,0, null);
						}
						sfh.unlockCanvasAndPost(canvas);
					}
				}
			}
		} catch (Exception e1) {
			// Any exception, including an interrupt during the sleep, ends decoding for this
			// surface until a new surface is created.
			e1.printStackTrace();
		}
	}
	
	/**
	 * 屏幕方向改变
	 * 
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			view_title.setVisibility(View.GONE);
			// Landscape swaps the width and height measured in init, so the surface fills the
			// rotated screen rather than keeping the 352:288 ratio.
			scaleVideoWidth = deviceHeight;
			scaleVideoHeight = deviceWidth;
			ViewGroup.LayoutParams lp = sfv.getLayoutParams();
			lp.height = scaleVideoHeight;
			lp.width = scaleVideoWidth;
			sfv.setLayoutParams(lp);
			

			b_PL = false;
		} else {
			view_title.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams lp = sfv.getLayoutParams();
			scaleVideoHeight = (int) (deviceWidth * 1.0 / 352 * 288);
			scaleVideoWidth = deviceWidth;
			lp.height = scaleVideoHeight;
			lp.width = scaleVideoWidth;
			sfv.setLayoutParams(lp);
			
			b_PL = true;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn:
			// Requests the opposite orientation; b_PL itself is only updated when
			// onConfigurationChanged runs.
			if (b_PL) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case R.id.image_back:
			finish();
			break;
		

		default:
			break;
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Raising isExit before StopPlay lets the decode loop leave at its next check.
		isExit = true;
		LibAPI.StopPlay();
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
	}

	class MyCallBack implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// A new decode thread starts for every created surface; a surface destroyed before
			// left isExit set.
			isExit = false;
			thread = new Thread(new Runnable() {
				public void run() {
					StartDecode();// 解码线程
				}
			});
			thread.start();

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (thread != null) {
				boolean retry = true;
				isExit = true;
				// Loops until join returns, so the surface is not released while the decode thread
				// may still be drawing to it.
				while (retry) {
					try {
						thread.join();// 等待线程结束
						retry = false;
					} catch (InterruptedException e) {
						// we will try it again and again...
					}
				}
			}
		}
	}

}

/*
 * Tests the child and parent information screens reached from the Me tab, in native graphics mode
 * so real bitmaps can be made. Each test logs in to a fresh SchoolServer and opens the screen with
 * MeTest.fromMe. It edits fields through views and dialogs, then checks the screen and the
 * server's children or parents records. The photo test registers its own media provider and feeds
 * camera, album and crop results by hand through ShadowActivity.
 */
package com.bravafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bravafen.activity.BabyInformationActivity;
import com.bravafen.activity.ParentInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import school.SchoolServer;

/** Child info and parent info, opened from the "Me" tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChildParentTest {

	private SchoolServer server;

	@Before
	public void login() {
		server = School.start();
		School.login();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void pick(Activity a, int field, int choice) {
		// Tapping the field opens a dialog; choice is a button inside it, such as a sex option or
		// the date dialog's confirm button.
		a.findViewById(field).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so (2021, 2, 8) is 8 March and shows as "2021/3/8".
		if (choice == R.id.btn_sure)
			((DatePicker) d.findViewById(R.id.datepicker)).updateDate(2021, 2, 8);
		d.findViewById(choice).performClick();
	}

	private JSONObject child() {
		// Read from the server each time, so it shows what the last save sent.
		return server.data().getJSONArray("children").getJSONObject(0);
	}

	@Test
	public void childInfoIsEditedWithTheDialogsAndSaved() {
		BabyInformationActivity a = MeTest.fromMe(R.id.image_photo, BabyInformationActivity.class);
		assertEquals("李小明", text(a, R.id.et_name));
		assertEquals("男", text(a, R.id.et_sex));
		assertEquals("4", text(a, R.id.et_age));
		assertEquals("阳光幼儿园", text(a, R.id.et_school));
		assertEquals("2020-05-12", text(a, R.id.et_birthday));
		assertEquals("喜欢画画和搭积木", text(a, R.id.et_message));
		pick(a, R.id.et_sex, R.id.tv_woman);
		assertEquals("女", text(a, R.id.et_sex));
		pick(a, R.id.et_birthday, R.id.btn_sure);
		assertEquals("2021/3/8", text(a, R.id.et_birthday));
		((EditText) a.findViewById(R.id.et_message)).setText("喜欢跳舞");
		a.findViewById(R.id.btn_sure).performClick();
		School.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		// Choosing 女 is stored as sex "2"; the birthday is sent in the same slash form the field
		// shows.
		assertEquals("2", child().getString("sex"));
		assertEquals("2021/3/8", child().getString("birth"));
		assertEquals("喜欢跳舞", child().getString("loveinfo"));
	}

	@Test
	public void anEditNotYetSavedStaysWhenTheScreenComesBack() {
		// Only the intent is taken, so a second instance can be built whose lifecycle the test
		// drives itself.
		Intent open = MeTest.fromMe(R.id.image_photo, BabyInformationActivity.class).getIntent();
		ActivityController<BabyInformationActivity> c = Robolectric.buildActivity(BabyInformationActivity.class, open).setup();
		((EditText) c.get().findViewById(R.id.et_message)).setText("喜欢跳舞");
		// Coming back through restart and resume must not reload the record over the unsaved edit.
		c.pause().stop().restart().resume();
		assertEquals("喜欢跳舞", text(c.get(), R.id.et_message));
	}

	@Test
	public void aMissingFieldIsNotSent() {
		// Opened from a different Me tab entry than the other tests.
		BabyInformationActivity a = MeTest.fromMe(R.id.tv_expect, BabyInformationActivity.class);
		((EditText) a.findViewById(R.id.et_age)).setText(" ");
		// A lone space in age counts as missing, so the form is refused before any request.
		a.findViewById(R.id.btn_sure).performClick();
		assertEquals("请确认信息完整", ShadowToast.getTextOfLatestToast());
		// Settle so that a request, had one been sent, would reach the server before it is
		// checked.
		School.settle();
		assertEquals("4", child().getString("age"));
	}

	/** The system's media provider: turns the camera's file:// output into a content Uri (targetSdk < 30). */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			// Whatever is asked, the provider answers with one fixed content Uri in EXTRA_STREAM.
			b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return b;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Camera or album → crop → upload; the camera's shot is cropped from the file it was told to write. */
	@Test
	public void aCroppedPhotoIsUploadedKeptAndShown() {
		// Registered under the media store's authority before the screen opens, so the camera
		// path's Uri conversion finds it.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		BabyInformationActivity a = MeTest.fromMe(R.id.image_photo, BabyInformationActivity.class);
		ShadowActivity s = shadowOf(a);
		a.findViewById(R.id.image_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photograph).performClick();
		Intent camera = s.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A camera result carries no data; the crop must read the file the capture intent named.
		s.receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = s.getNextStartedActivityForResult().intent;
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "yunkuan/bravaFen/img/head_portrait.png")), crop.getData());

		// Second pass, through the album, on the same screen.
		a.findViewById(R.id.image_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
		Intent album = s.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		s.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		crop = s.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The picked image's Uri goes to the crop action unchanged.
		assertEquals(Uri.parse("content://media/external/images/media/7"), crop.getData());
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF3366CC);
		// The crop returns its bitmap in the "data" extra, which is uploaded and then shown.
		s.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		School.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(child().getString("img").endsWith("head_portrait.png"));
		// The same Bitmap object, not a copy, must end up in the photo view.
		assertSame(photo, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image_photo)).getDrawable()).getBitmap());
	}

	@Test
	public void parentInfoIsLoadedAndSavedBack() {
		ParentInformationActivity a = MeTest.fromMe(R.id.rl_babyinformation, ParentInformationActivity.class);
		// The parent record loads after a request, so wait for the name to appear.
		School.until(() -> text(a, R.id.et_name).length() > 0);
		assertEquals("王芳", text(a, R.id.et_name));
		assertEquals("杭州市西湖区文三路100号", text(a, R.id.et_add));
		assertEquals("13800138001", text(a, R.id.et_tel));
		((EditText) a.findViewById(R.id.et_add)).setText("杭州市滨江区江南大道1号");
		((EditText) a.findViewById(R.id.et_tel)).setText("13800138009");
		a.findViewById(R.id.btn_sure).performClick();
		School.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// Address and phone are saved back to the logged-in parent's record.
		JSONObject parent = server.data().getJSONArray("parents").getJSONObject(0);
		assertEquals("杭州市滨江区江南大道1号", parent.getString("address"));
		assertEquals("13800138009", parent.getString("phone"));
	}

	@Test
	public void aPhoneThatIsNotAMobileNumberIsRefused() {
		ParentInformationActivity a = MeTest.fromMe(R.id.rl_babyinformation, ParentInformationActivity.class);
		School.until(() -> text(a, R.id.et_name).length() > 0);
		((EditText) a.findViewById(R.id.et_tel)).setText("0571-8888666");
		// A number that fails the mobile check is refused before sending, so the stored phone
		// stays.
		a.findViewById(R.id.btn_sure).performClick();
		assertEquals("请确认手机号是否正确", ShadowToast.getTextOfLatestToast());
		School.settle();
		assertEquals("13800138001", server.data().getJSONArray("parents").getJSONObject(0).getString("phone"));
	}
}

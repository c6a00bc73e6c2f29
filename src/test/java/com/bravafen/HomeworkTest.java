/*
 * Drives the homework screens under Robolectric against the in-process school server: the task
 * list activity, the details activity opened from a row, and the answer it posts. Each test resets
 * the server's data and stores a logged-in session through School.login before building any
 * activity. The helpers wait for the list's adapter, render single rows through it, follow a row's
 * click to the details intent, and read the server's stored answers, which the tests compare
 * before and after a submit. Submitting and loading happen off the main thread, so each check
 * waits on the looper through School.until.
 */
package com.bravafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravafen.activity.BabyTaskActivity;
import com.bravafen.activity.BabyTaskDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

/** Homework list, details, answers. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

	private SchoolServer server;

	@Before
	public void server() {
		// School.start resets the server's data, so every test begins with two tasks and exactly
		// one stored answer.
		server = School.start();
		School.login();
	}

	private static ListView list(Activity a) {
		// Runs the main looper until the list has an adapter, failing after School.until's 10 s
		// limit; rows can only be read once it is set.
		ListView lv = a.findViewById(R.id.lv_babytask);
		School.until(() -> lv.getAdapter() != null);
		return lv;
	}

	private static String row(ListView lv, int i, int id) {
		// Renders row i fresh from the adapter, with no recycled view, and reads the text of its
		// child view id, so the result does not depend on the ListView having laid out any
		// children.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	private BabyTaskDetailsActivity details(ListView lv, int row) {
		// A null view is passed; only the position matters for the item click, which is expected
		// to start the details screen.
		lv.performItemClick(null, row, 0);
		Intent next = School.next();
		assertEquals(BabyTaskDetailsActivity.class.getName(), next.getComponent().getClassName());
		// Building from the captured intent hands the details screen the row's extras, just as a
		// real start would.
		return Robolectric.buildActivity(BabyTaskDetailsActivity.class, next).setup().get();
	}

	private JSONArray answers() {
		// Read live from the server each call, so size and entries reflect any answer stored since
		// the test began.
		return server.data().getJSONArray("answers");
	}

	@Test
	public void listOpensDetailsAndAnAnswerIsKeptAndShownSubmitted() {
		// The controller is kept so this same list activity can later be paused and brought back
		// to refresh.
		ActivityController<BabyTaskActivity> c = Robolectric.buildActivity(BabyTaskActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BabyTaskActivity.class)).setup();
		ListView lv = list(c.get());
		// The reset data holds two tasks: the first not yet submitted, the second already
		// submitted.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("认识颜色", row(lv, 0, R.id.tv_taskname));
		assertEquals("未提交", row(lv, 0, R.id.tv_submit));
		assertEquals("已提交", row(lv, 1, R.id.tv_submit));

		BabyTaskDetailsActivity d = details(lv, 0);
		assertEquals("认识颜色", ((TextView) d.findViewById(R.id.tv_taskname)).getText().toString());
		assertEquals("未提交", ((TextView) d.findViewById(R.id.tv_submit)).getText().toString());
		d.findViewById(R.id.tv_submittask).performClick();
		// An empty answer is refused with a toast before anything reaches the server, which the
		// unchanged answer count of 1 confirms.
		assertEquals("作业完成情况不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(1, answers().size());

		((EditText) d.findViewById(R.id.et_task_completiondegree)).setText("找到了红色的苹果");
		d.findViewById(R.id.tv_submittask).performClick();
		// A successful submit finishes the details screen, so waiting on isFinishing makes sure
		// the answer has been stored before it is read.
		School.until(d::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		// The new answer is appended after the one already present, hence index 1; workid 1 is the
		// first task and userid 1 is the Parentid that School.login stores.
		JSONObject a = answers().getJSONObject(1);
		assertEquals(1, a.getIntValue("workid"));
		assertEquals(1, a.getIntValue("userid"));
		assertEquals("找到了红色的苹果", a.getString("respons"));
		assertEquals("", a.getString("img"));

		// After the round trip through pause, stop, restart and resume, the first row is expected
		// to show the submitted text; the wait fails after 10 s if it never does.
		c.pause().stop().restart().resume();
		School.until(() -> "已提交".equals(row(lv, 0, R.id.tv_submit)));
	}

	@Test
	public void anAnswerWithAPhotoFromTheAlbumSendsThePicture() {
		ListView lv = list(Robolectric.buildActivity(BabyTaskActivity.class).setup().get());
		BabyTaskDetailsActivity d = details(lv, 0);
		// Tapping the photo area opens a dialog whose album entry starts an ACTION_PICK for a
		// result, captured here from the shadow.
		d.findViewById(R.id.ll_photo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_album).performClick();
		Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Handing back a content URI as the pick result must make the screen start a crop request
		// on that same URI.
		shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.parse("content://media/external/images/media/7"), crop.getData());
		// A 300 by 300 bitmap returned under the "data" extra plays the cropped picture.
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadowOf(d).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		((EditText) d.findViewById(R.id.et_task_completiondegree)).setText("见照片");
		d.findViewById(R.id.tv_submittask).performClick();
		School.until(d::isFinishing);
		// The img field is Base64 text (flag 0 is DEFAULT); decoding it and finding width 300
		// shows the cropped bitmap was sent at its full width.
		byte[] img = Base64.decode(answers().getJSONObject(1).getString("img"), 0);
		assertEquals(300, BitmapFactory.decodeByteArray(img, 0, img.length).getWidth());
	}

	@Test
	public void noHomeworkShowsThePlaceholderAndAnUnknownTaskIsRefused() {
		ListView lv = list(Robolectric.buildActivity(BabyTaskActivity.class).setup().get());
		BabyTaskDetailsActivity d = details(lv, 0);
		// The tasks are cleared only after the details screen is open, so the submit names a task
		// the server no longer has; the failure toast follows, the screen stays open and no answer
		// is added.
		server.data().getJSONArray("tasks").clear();
		((EditText) d.findViewById(R.id.et_task_completiondegree)).setText("做完了");
		d.findViewById(R.id.tv_submittask).performClick();
		School.until(() -> "发表失败，作业不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(d.isFinishing());
		assertEquals(1, answers().size());

		ActivityController<BabyTaskActivity> c = Robolectric.buildActivity(BabyTaskActivity.class).setup();
		BabyTaskActivity none = c.get();
		// settle waits until the looper has been quiet for about 400 ms, so the empty task list
		// has arrived before visibility is checked.
		School.settle();
		assertEquals(View.VISIBLE, none.findViewById(R.id.image).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.lv_babytask).getVisibility());

		School.start(); // the homework is back
		// The restored tasks reach the existing activity only through this lifecycle round trip;
		// list(none) then waits for the adapter.
		c.pause().stop().restart().resume();
		assertEquals(View.VISIBLE, list(none).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.image).getVisibility());
	}

	@Test
	public void aPhotoCancelledInTheCameraIsNotCropped() {
		// Registers ChildParentTest.Media under the MediaStore authority before the camera entry
		// is tapped, so MediaStore calls on the camera path have a provider in this sandbox.
		Robolectric.setupContentProvider(ChildParentTest.Media.class, MediaStore.AUTHORITY);
		BabyTaskDetailsActivity d = details(list(Robolectric.buildActivity(BabyTaskActivity.class).setup().get()), 0);
		d.findViewById(R.id.ll_photo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_photograph).performClick();
		Intent camera = shadowOf(d).getNextStartedActivityForResult().intent;
		shadowOf(d).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// After a cancelled capture, the next recorded start must still be the capture intent and
		// not a crop request.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(d).getNextStartedActivity().getAction());
	}
}

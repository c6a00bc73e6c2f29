/*
 * Tests the class circle tab of the home screen: the feed with its replies, replying to a post,
 * publishing a new one, and the refusals. Setup opens the tab, keeps its fragment's root view in
 * tab and waits until the feed is filled and laid out, since rows are read with getChildAt. Posts
 * are looked up on the server by id; feed row 0 holds post 2 and row 1 holds post 1.
 */
package com.bravafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bravafen.activity.ClassCirclePublishActivity;
import com.bravafen.activity.HomePageActivity;
import com.bravafen.fragment.ClassCircleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

/** The class circle tab. */
@RunWith(RobolectricTestRunner.class)
public class ClassCircleTest {

	SchoolServer server;
	ActivityController<HomePageActivity> home;
	View tab;

	@Before
	public void open() {
		server = School.start();
		School.login();
		home = Robolectric.buildActivity(HomePageActivity.class).setup();
		// item4 is the class circle tab; its fragment is found by type among the manager's
		// fragments.
		home.get().findViewById(R.id.item4).performClick();
		for (Object f : home.get().getSupportFragmentManager().getFragments())
			if (f instanceof ClassCircleFragment) tab = ((ClassCircleFragment) f).getView();
		School.until(() -> feed().getAdapter() != null);
		// Settle after the adapter appears so rows exist as children, which reply and getChildAt
		// need.
		School.settle();
	}

	ListView feed() {
		return tab.findViewById(R.id.lv_classcircle);
	}

	/** Reply row r of post p, as the feed lays it out. */
	View reply(int p, int r) {
		// Each post row holds its own list of replies; r counts within that inner list.
		return ((ListView) feed().getChildAt(p).findViewById(R.id.lv_child)).getChildAt(r);
	}

	String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void feedShowsRepliesAndKeepsAReplyAndAPost() {
		assertEquals(2, feed().getCount());
		assertEquals("开学第一天，小朋友们表现得都很棒！", text(feed().getChildAt(1), R.id.tv_content));
		assertEquals("陈老师", text(feed().getChildAt(1), R.id.tv_teacher));
		View single = reply(1, 0), addressed = reply(1, 1);
		// A plain reply shows the single layout with name and text; a reply to someone shows the
		// double layout with the replier first, then the addressee.
		assertEquals(View.VISIBLE, single.findViewById(R.id.lv_single).getVisibility());
		assertEquals(View.GONE, single.findViewById(R.id.lv_double).getVisibility());
		assertEquals("王芳", text(single, R.id.tv_single_name));
		assertEquals("宝宝回家很开心，谢谢老师！", text(single, R.id.tv_single_count));
		assertEquals(View.VISIBLE, addressed.findViewById(R.id.lv_double).getVisibility());
		assertEquals(View.GONE, addressed.findViewById(R.id.lv_single).getVisibility());
		assertEquals("陈老师", text(addressed, R.id.tv_double_name1));
		assertEquals("王芳", text(addressed, R.id.tv_double_name2));
		assertEquals("不客气，欢迎多交流。", text(addressed, R.id.tv_double_count));

		// tapping the first post opens the reply box
		shadowOf(feed()).performItemClick(0);
		Dialog box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.et_edit)).setText("树叶贴画真漂亮");
		box.findViewById(R.id.tv_reply).performClick();
		School.until(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		// The reply is stored first in the list of post 2, the post shown at row 0.
		assertEquals("树叶贴画真漂亮", ((JSONObject) post(2).getJSONArray("list").get(0)).getString("content"));
		// The feed reloads after replying; wait until its rows and the new reply row exist again.
		School.until(() -> feed().getChildCount() == 2 && reply(0, 0) != null);
		assertEquals("王芳", text(reply(0, 0), R.id.tv_single_name));
		assertEquals("树叶贴画真漂亮", text(reply(0, 0), R.id.tv_single_count));

		// "发表" opens the publish screen
		TextView publish = tab.findViewById(R.id.tv_right);
		assertEquals("发表", publish.getText().toString());
		publish.performClick();
		Intent next = School.next();
		assertEquals(ClassCirclePublishActivity.class.getName(), next.getComponent().getClassName());
		ClassCirclePublishActivity screen = Robolectric.buildActivity(ClassCirclePublishActivity.class, next).setup().get();
		screen.findViewById(R.id.tv_determine).performClick();
		// Empty content is refused with a toast and the screen stays open.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.et_count)).setText("明天记得带水杯");
		screen.findViewById(R.id.tv_determine).performClick();
		School.until(screen::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		// The new post gets id 3 and the logged-in parent's name.
		assertEquals("王芳", post(3).getString("name"));
		assertEquals("明天记得带水杯", post(3).getString("content"));
		// back on the home screen the feed shows it
		home.pause().stop().restart().start().resume();
		School.until(() -> feed().getCount() == 3);
		School.settle();
		assertEquals("明天记得带水杯", text(feed().getChildAt(0), R.id.tv_content));
	}

	@Test
	public void emptyReplyIsNotSentAndAReplyToARemovedPostFails() {
		shadowOf(feed()).performItemClick(1);
		Dialog box = ShadowDialog.getLatestDialog();
		box.findViewById(R.id.tv_reply).performClick();
		School.settle();
		// An empty reply sends nothing and leaves the box open for the next try.
		assertTrue(box.isShowing());
		assertEquals(2, post(1).getJSONArray("list").size());
		// Removing post 1 from the server makes the next reply fail, and the failure adds nothing
		// back.
		server.data().getJSONArray("circle").remove(post(1));
		((EditText) box.findViewById(R.id.et_edit)).setText("收到");
		box.findViewById(R.id.tv_reply).performClick();
		School.until(() -> "回复失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.data().getJSONArray("circle").size());
	}

	JSONObject post(int id) {
		// Linear scan of the server's circle array; null when no post has that id.
		for (Object o : server.data().getJSONArray("circle"))
			if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
		return null;
	}
}

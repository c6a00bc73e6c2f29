package com.bravafen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravafen.activity.ExpertOLActivity;
import com.bravafen.activity.MailListActivity;
import com.bravafen.activity.MessageAdvisoryActivity;
import com.bravafen.activity.MySchoolActivity;
import com.bravafen.activity.WebViewActivity;
import com.bravafen.activity.YoyoShoppingMallActivity;
import com.bravafen.net.API;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import school.SchoolServer;

/** My school, expert online, contacts, mall and recruitment. */
@RunWith(RobolectricTestRunner.class)
public class SchoolInfoTest {

	private SchoolServer server;

	@Before
	public void server() {
		server = School.start();
		School.login();
	}

	private static <T extends Activity> T open(Class<T> type, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		if (title != null)
			intent.putExtra("title", title);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static <T extends Activity> T follow(Class<T> type) {
		Intent next = School.next();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static View root(Activity a) {
		return a.findViewById(android.R.id.content);
	}

	@Test
	public void mySchoolShowsTheNameTheIntroductionCutAfter29CharactersAndTheTeacher() {
		String instr = server.data().getJSONObject("park").getString("instr");
		MySchoolActivity a = open(MySchoolActivity.class, null);
		School.until(() -> text(root(a), R.id.tv_schoolname).length() > 0);
		assertEquals("阳光幼儿园", text(root(a), R.id.tv_schoolname));
		assertEquals(instr.substring(0, 29) + "...", text(root(a), R.id.tv_brief_introduction));
		assertEquals("陈老师", text(root(a), R.id.tv_teachername));

		String thirty = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
		server.data().getJSONObject("park").put("instr", thirty);
		MySchoolActivity b = open(MySchoolActivity.class, null);
		School.until(() -> text(root(b), R.id.tv_brief_introduction).length() > 0);
		assertEquals(thirty, text(root(b), R.id.tv_brief_introduction));
	}

	@Test
	public void comingBackBeforeTheAnswerLeavesNoLoadingDialog() {
		synchronized (server) { // the server answers once both requests are out
			Robolectric.buildActivity(MySchoolActivity.class).setup().pause().stop().restart().start().resume();
		}
		School.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	@Test
	public void expertOnlineListsQuestionsOpensTheAnswerAndTheAdvisoryScreens() {
		ExpertOLActivity a = open(ExpertOLActivity.class, null);
		ListView lv = a.findViewById(R.id.lv_knowledge);
		School.until(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("2. ", text(row, R.id.tv_num));
		assertEquals("孩子入园哭闹怎么办？", text(row, R.id.tv_title));
		lv.performItemClick(row, 1, 1);
		WebViewActivity web = follow(WebViewActivity.class);
		assertEquals("2", web.getIntent().getStringExtra("id"));
		WebView page = web.findViewById(R.id.progress_webview);
		assertEquals(API.URL_EXPERTOL_DETAILS + "?id=2", shadowOf(page).getLastLoadedUrl());

		a.findViewById(R.id.tv_consultation).performClick();
		MessageAdvisoryActivity ask = follow(MessageAdvisoryActivity.class);
		assertEquals("留言咨询", text(root(ask), R.id.tv_title));
		assertEquals(View.VISIBLE, ask.findViewById(R.id.tv_problem).getVisibility());
		a.findViewById(R.id.tv_join_expert).performClick();
		MessageAdvisoryActivity join = follow(MessageAdvisoryActivity.class);
		assertEquals("申请加入专家团", text(root(join), R.id.tv_title));
		assertEquals(View.GONE, join.findViewById(R.id.tv_problem).getVisibility());
		assertEquals(View.GONE, join.findViewById(R.id.tv_answer).getVisibility());
	}

	@Test
	public void contactsListTheParkThenTheTeachersAndTheSelectedRowCalls() {
		MailListActivity a = open(MailListActivity.class, null);
		ListView lv = a.findViewById(R.id.lv_maillist);
		School.until(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("阳光幼儿园", text(lv.getAdapter().getView(0, null, lv), R.id.tv_name));
		assertEquals("0571-88886666", text(lv.getAdapter().getView(0, null, lv), R.id.tv_tel));
		assertEquals("陈老师", text(lv.getAdapter().getView(1, null, lv), R.id.tv_name));
		assertEquals("刘老师", text(lv.getAdapter().getView(2, null, lv), R.id.tv_name));
		assertEquals(View.GONE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.image_tel).getVisibility());

		lv.performItemClick(null, 0, 0);
		lv.performItemClick(null, 2, 0);
		View park = lv.getAdapter().getView(0, null, lv), row = lv.getAdapter().getView(2, null, lv);
		assertEquals(View.GONE, park.findViewById(R.id.image_tel).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.image_tel).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.image_sengmessg).getVisibility());
		row.findViewById(R.id.image_tel).performClick();
		Intent call = School.next();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals(Uri.parse("tel:13700137002"), call.getData());
	}

	@Test
	public void mallAndRecruitmentShowTheirTitles() {
		assertEquals("幼优商城", text(root(open(YoyoShoppingMallActivity.class, "幼优商城")), R.id.tv_title));
		assertEquals("幼优招聘", text(root(open(YoyoShoppingMallActivity.class, "幼优招聘")), R.id.tv_title));
	}
}

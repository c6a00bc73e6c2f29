/*
 * Drives the Me tab's account screens in Robolectric against a SchoolServer that is started and
 * logged into before each test: password change, feedback, system notices, recharge records,
 * settings and cache clearing. Each test opens its screen through MeTest.fromMe and acts through
 * views. It waits on toasts or loaded text with School.until, then checks the screen and the
 * server's data or the bravaFen preferences.
 */
package com.bravafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbFileUtil;
import com.ab.util.AbMd5;
import com.alibaba.fastjson.JSONObject;
import com.bravafen.activity.FeedBackActivity;
import com.bravafen.activity.GrowthRecordActivity;
import com.bravafen.activity.HomePageActivity;
import com.bravafen.activity.LoginActivity;
import com.bravafen.activity.ModifyPassActivity;
import com.bravafen.activity.SetUpActivity;
import com.bravafen.activity.SystemNotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import school.SchoolServer;

/** Change password, feedback, system notices, recharge record, settings, from the "Me" tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private SchoolServer server;

	@Before
	public void login() {
		server = School.start();
		School.login();
	}

	/**
	 * The same preference file the app writes, read directly so tests can check stored values.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("bravaFen", Context.MODE_PRIVATE);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toastAfter(Activity a, int button) {
		// Reset first, or a toast from an earlier click would satisfy the wait at once.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		// The reply may come after a request, so the latest toast is polled for rather than read
		// at once.
		School.until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void newPasswordIsStoredAndLogsIn() {
		ModifyPassActivity a = MeTest.fromMe(R.id.rl_modifypass, ModifyPassActivity.class);
		type(a, R.id.et_old_pass, "123456");
		type(a, R.id.et_new_pass, "abc789");
		assertEquals("修改成功", toastAfter(a, R.id.btn_sure));
		assertTrue(a.isFinishing());
		// The app keeps the lowercase MD5 hex digest of the new password, not the plain text; the
		// login screen is then filled with that digest and still logs in.
		String digest = AbMd5.MD5("abc789").toLowerCase();
		assertEquals(digest, prefs().getString("PASSWORD", null));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(digest, text(login, R.id.et_pass));
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(HomePageActivity.class.getName(), School.next().getComponent().getClassName());
	}

	@Test
	public void emptyOrWrongPasswordsAreRefused() {
		ModifyPassActivity a = MeTest.fromMe(R.id.rl_modifypass, ModifyPassActivity.class);
		// Checks run in order: empty old password first, then empty new password, then the wrong
		// old password "111111".
		assertEquals("原密码不能为空", toastAfter(a, R.id.btn_sure));
		type(a, R.id.et_old_pass, "111111");
		assertEquals("新密码不能为空", toastAfter(a, R.id.btn_sure));
		type(a, R.id.et_new_pass, "abc789");
		assertEquals("修改失败，原密码错误", toastAfter(a, R.id.btn_sure));
		// A refused change must leave both the stored digest and the server's password as they
		// were.
		assertEquals(AbMd5.MD5("123456").toLowerCase(), prefs().getString("PASSWORD", null));
		assertEquals("123456", server.data().getJSONArray("parents").getJSONObject(0).getString("password"));
	}

	@Test
	public void feedbackReachesTheServerAndEmptyIsRefused() {
		FeedBackActivity a = MeTest.fromMe(R.id.rl_feedback, FeedBackActivity.class);
		assertEquals("请填写意见内容", toastAfter(a, R.id.btn_submit));
		type(a, R.id.et_problem, "希望增加午睡照片");
		assertEquals("提交成功", toastAfter(a, R.id.btn_submit));
		// The stored feedback carries the logged-in parent's user name and class id, not only the
		// text.
		JSONObject kept = server.data().getJSONArray("feedback").getJSONObject(0);
		assertEquals("希望增加午睡照片", kept.getString("content"));
		assertEquals("13800138001", kept.getString("username"));
		assertEquals("1", kept.getString("classid"));
	}

	@Test
	public void systemNoticesAreListed() {
		SystemNotificationActivity a = MeTest.fromMe(R.id.rl_notice, SystemNotificationActivity.class);
		ListView list = a.findViewById(R.id.lv_notifi);
		// The list is filled after a request, so wait for an adapter before counting.
		School.until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is built directly through the adapter, so it need not be laid out on screen.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("维护公告", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("2024-09-06 22:00", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
	}

	@Test
	public void noSystemNoticesShowThePlaceholder() {
		// With no notices the list is hidden and the placeholder image is shown instead.
		server.data().getJSONArray("sysnotices").clear();
		SystemNotificationActivity a = MeTest.fromMe(R.id.rl_notice, SystemNotificationActivity.class);
		School.until(() -> a.findViewById(R.id.lv_notifi).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.image).getVisibility());
	}

	@Test
	public void rechargeRecordShowsTheParentsPayment() {
		GrowthRecordActivity a = MeTest.fromMe(R.id.tv_growup, GrowthRecordActivity.class);
		School.until(() -> text(a, R.id.tv_when_long).length() > 0);
		// The seeded payment reads as 3 months at 30 per month.
		assertEquals("3个月", text(a, R.id.tv_when_long));
		assertEquals("30元/月", text(a, R.id.tv_unitprice));
		assertTrue(text(a, R.id.tv_time).startsWith("2024-09-01"));
	}

	@Test
	public void rechargeRecordShowsEachPaymentOnItsOwnLine() {
		// A second payment for parent 1, of 6 months at 28, makes each field two lines joined by a
		// newline, in list order.
		server.data().getJSONArray("pays").add(JSONObject.parseObject("{parentid:1,paymonth:6,price:28,timer:1735718400000}"));
		GrowthRecordActivity a = MeTest.fromMe(R.id.tv_growup, GrowthRecordActivity.class);
		School.until(() -> text(a, R.id.tv_when_long).length() > 0);
		assertEquals("3个月\n6个月", text(a, R.id.tv_when_long));
		assertEquals("30元/月\n28元/月", text(a, R.id.tv_unitprice));
		assertEquals(2, text(a, R.id.tv_time).split("\n").length);
	}

	@Test
	public void rechargeRecordOfAParentWithoutPaymentsIsEmpty() {
		server.data().getJSONArray("pays").clear();
		GrowthRecordActivity a = MeTest.fromMe(R.id.tv_growup, GrowthRecordActivity.class);
		// Nothing visible changes when the list is empty, so settle instead of waiting on text.
		School.settle();
		assertEquals("", text(a, R.id.tv_when_long) + text(a, R.id.tv_time));
	}

	@Test
	public void settingsAreKeptAndShownOnReturn() {
		SetUpActivity a = MeTest.fromMe(R.id.image_setup, SetUpActivity.class);
		// Order matters: index 4 is the prompt-tone box, the only one left unchecked at the end.
		int[] boxes = { R.id.cb_voice, R.id.cb_shock, R.id.cb_news, R.id.cb_remind, R.id.cb_prompttone };
		a.findViewById(R.id.cb_voice).performClick();
		// Ticking the voice box alone already stores Prompttone as true.
		assertTrue(prefs().getBoolean("Prompttone", false));
		for (int i = 1; i < 5; i++)
			a.findViewById(boxes[i]).performClick();
		// The loop ticked the prompt-tone box once; this second click unticks it, and Prompttone
		// then reads false.
		a.findViewById(R.id.cb_prompttone).performClick();
		assertFalse(prefs().getBoolean("Prompttone", true));
		assertTrue(prefs().getBoolean("Notice", false) && prefs().getBoolean("isShock", false)
				&& prefs().getBoolean("isNotice", false) && prefs().getBoolean("isWIFI", false));
		a.finish();
		// A fresh screen must rebuild every box from the stored preferences.
		SetUpActivity again = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		for (int i = 0; i < 5; i++)
			assertEquals(i != 4, ((CheckBox) again.findViewById(boxes[i])).isChecked());
	}

	@Test
	public void clearCacheEmptiesTheCacheAndDownloads() throws IOException {
		SetUpActivity a = MeTest.fromMe(R.id.image_setup, SetUpActivity.class);
		File cached = new File(a.getCacheDir(), "img.png");
		File download = new File(AbFileUtil.getCacheDownloadDir(a), "bravafen.apk");
		// One file in the app cache and one in the download directory; clearing must remove both.
		assertTrue(cached.createNewFile() && download.createNewFile());
		assertEquals("已清除缓存", toastAfter(a, R.id.rl_clean));
		assertFalse(cached.exists() || download.exists());
	}
}

package com.bravafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.bravafen.activity.HomePageActivity;
import com.bravafen.activity.LoginActivity;
import com.bravafen.activity.StartActivity;
import com.bravafen.activity.WelComeActivity;
import com.bravafen.net.API;
import com.bravafen.util.SharedPreferencesUtil;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import school.SchoolServer;

/** The app's start: first run, update, saved login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private SchoolServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		server = School.start();
	}

	/** Starts the app a second time (the welcome screen has stored "Install"), the server at the given version. */
	private StartActivity secondStart(String version) {
		server.data().getJSONObject("version").put("versionid", version);
		SharedPreferencesUtil.putSharePre(app, "bravaFen", "Install", true);
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	private static String next() {
		return School.next().getComponent().getClassName();
	}

	private static Dialog updateDialog() {
		School.until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("当前版本：1.0，发现新版本：2，是否更新？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		return dialog;
	}

	@Test
	public void firstStartShowsWelcomePagesAndTheLastOneLeadsToLogin() {
		Robolectric.buildActivity(StartActivity.class).setup();
		Intent next = School.next();
		assertEquals(WelComeActivity.class.getName(), next.getComponent().getClassName());
		WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class, next).setup().get();
		ViewPager pages = welcome.findViewById(R.id.vp_activity);
		assertEquals(3, pages.getAdapter().getCount());
		pages.setCurrentItem(2);
		School.settle();
		welcome.findViewById(R.id.btn_sure).performClick();
		assertEquals(LoginActivity.class.getName(), School.next().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void newerVersionOffersUpdateAndYesDownloadsTheApkAndOpensTheInstaller() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		secondStart("2");
		updateDialog().findViewById(R.id.tv_yes).performClick();
		Intent install = School.next();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("download", apk.getParentFile().getName());
		try (InputStream served = SchoolServer.class.getResourceAsStream("files/bravafen.apk")) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
	}

	@Test
	public void updateRefusedOpensLogin() {
		StartActivity start = secondStart("2");
		updateDialog().findViewById(R.id.tv_no).performClick();
		assertEquals(LoginActivity.class.getName(), next());
		assertTrue(start.isFinishing());
	}

	@Test
	public void sameVersionAndNothingSavedGoesOnToLoginWithoutDialog() {
		secondStart("1");
		assertEquals(LoginActivity.class.getName(), next());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void savedLoginLogsInAndOpensHome() {
		SharedPreferencesUtil.putSharePre(app, "bravaFen", "USERNAME", "13800138001");
		SharedPreferencesUtil.putSharePre(app, "bravaFen", "PASSWORD", AbMd5.MD5("123456").toLowerCase());
		secondStart("1");
		assertEquals(HomePageActivity.class.getName(), next());
		assertEquals(32, SharedPreferencesUtil.getSharePreStr(app, "bravaFen", "TOKEN").length());
		assertEquals(1, SharedPreferencesUtil.getSharePreInt(app, "bravaFen", "Parentid"));
		assertEquals(1, SharedPreferencesUtil.getSharePreInt(app, "bravaFen", "ClassID"));
		assertEquals("王芳", SharedPreferencesUtil.getSharePreStr(app, "bravaFen", "Name"));
		assertEquals(2, SharedPreferencesUtil.getSharePreInt(app, "bravaFen", "STATUS"));
	}

	@Test
	public void savedLoginRefusedByTheServerOpensLogin() {
		SharedPreferencesUtil.putSharePre(app, "bravaFen", "USERNAME", "13800138001");
		SharedPreferencesUtil.putSharePre(app, "bravaFen", "PASSWORD", "wrong");
		secondStart("1");
		assertEquals(LoginActivity.class.getName(), next());
		assertEquals("", SharedPreferencesUtil.getSharePreStr(app, "bravaFen", "Name"));
	}

	@Test
	public void savedLoginWhoseTokenIsRefusedOpensLogin() {
		SharedPreferencesUtil.putSharePre(app, "bravaFen", "USERNAME", "13800138001");
		SharedPreferencesUtil.putSharePre(app, "bravaFen", "PASSWORD", AbMd5.MD5("123456").toLowerCase());
		String token = API.URL_TOKEN;
		API.URL_TOKEN = API.URL_MODIFYPASS; // answers code 400, no TOKEN
		try {
			secondStart("1");
			assertEquals(LoginActivity.class.getName(), next());
		} finally {
			API.URL_TOKEN = token;
		}
	}
}

/*
 * Tests the login activity against the in-process server: before each test the server's data is
 * reset and a fresh login activity is built from an explicit intent. logIn types a phone and
 * password and taps the button; the pref helpers read back what the app stored in its "bravaFen"
 * preferences. The tests cover a successful login and its stored session, a paid parent, refused
 * input, server errors at each of the two requests, and the forgotten-password link.
 */
package com.bravafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.ab.util.AbMd5;
import com.bravafen.activity.HomePageActivity;
import com.bravafen.activity.LoginActivity;
import com.bravafen.activity.ModifyPassActivity;
import com.bravafen.net.API;
import com.bravafen.util.SharedPreferencesUtil;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

/** The login screen, as the start opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private SchoolServer server;
	/**
	 * The application context, the same one the app's preferences are written through.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private LoginActivity login;

	@Before
	public void open() {
		server = School.start();
		login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
	}

	private void logIn(String phone, String password) {
		((EditText) login.findViewById(R.id.et_name)).setText(phone);
		((EditText) login.findViewById(R.id.et_pass)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	private String pref(String key) {
		return SharedPreferencesUtil.getSharePreStr(app, "bravaFen", key);
	}

	private int prefInt(String key) {
		return SharedPreferencesUtil.getSharePreInt(app, "bravaFen", key);
	}

	@Test
	public void rightPhoneAndPasswordOpenHomeAndStoreTheSession() {
		logIn("13800138001", "123456");
		// A successful login starts the home screen and finishes the login screen.
		assertEquals(HomePageActivity.class.getName(), School.next().getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("13800138001", pref("USERNAME"));
		// The stored password is the lowercase MD5 hex of the typed one.
		assertEquals(AbMd5.MD5("123456").toLowerCase(), pref("PASSWORD")); // not the password itself
		// The token comes from the server, so only its length of 32 is checked.
		assertEquals(32, pref("TOKEN").length());
		assertEquals("eq1001", pref("Equid"));
		assertEquals("王芳", pref("Name"));
		assertEquals(1, prefInt("Parentid"));
		assertEquals(1, prefInt("ClassID"));
		// STATUS 2 marks the unpaid parent; the paid test below expects 1.
		assertEquals(2, prefInt("STATUS"));
		assertTrue(SharedPreferencesUtil.getSharePreBoolean(app, "bravaFen", "isLOGIN"));
		// The tags are read straight from JPushInterface.tags and must be exactly one: the
		// lowercase MD5 of "youyou1".
		assertEquals(Collections.singleton(AbMd5.MD5("youyou1").toLowerCase()), JPushInterface.tags);
	}

	@Test
	public void paidParentIsStoredWithVideoStatus() {
		// Marking the second parent's phone paid before logging in makes that account come back
		// with STATUS 1 and Parentid 2.
		server.markPaid("13900139002");
		logIn("13900139002", "654321");
		School.next();
		assertEquals(2, prefInt("Parentid"));
		assertEquals(1, prefInt("STATUS"));
	}

	@Test
	public void emptyFieldOrWrongPasswordShowsToastAndStays() {
		logIn("13800138001", "");
		// An empty password is refused on the device with one toast, while a wrong one is refused
		// by the server with another.
		School.until(() -> "请输入用户名或密码".equals(ShadowToast.getTextOfLatestToast()));
		logIn("13800138001", "111111");
		School.until(() -> "登录失败，密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Lets any late answer land before checking that no screen was started and no token
		// stored.
		School.settle();
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertEquals("", pref("TOKEN"));
	}

	@Test
	public void serverAnsweringWithAnErrorStatusClosesTheDialogWithAToast() {
		// This local login shadows the activity field only inside this method; logIn still uses
		// the field. The API URLs are static and changed below, so both are restored in finally
		// for later tests in the same sandbox.
		String token = API.URL_TOKEN, login = API.URL_LOGIN;
		try {
			API.URL_TOKEN = token + "-gone"; // the server answers 404
			logIn("13800138001", "123456");
			// A failing token request and a failing login request give different toasts; in both
			// cases the progress dialog must be closed.
			School.until(() -> "与服务器连接失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			API.URL_TOKEN = token;
			API.URL_LOGIN = login + "-gone";
			logIn("13800138001", "123456");
			School.until(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			API.URL_TOKEN = token;
			API.URL_LOGIN = login;
		}
	}

	@Test
	public void forgotPasswordOpensChangePassword() {
		login.findViewById(R.id.tv_forgetpass).performClick();
		// Opening the password screen is checked through the shadow's next started activity alone.
		assertEquals(ModifyPassActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}

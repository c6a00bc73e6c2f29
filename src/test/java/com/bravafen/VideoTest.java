package com.bravafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravafen.activity.HomePageActivity;
import com.bravafen.activity.LoginActivity;
import com.bravafen.activity.MainActivity;
import com.bravafen.activity.PlayerActivity;
import com.bravafen.fragment.SeeBabyFragment;
import com.bravafen.util.SharedPreferencesUtil;
import com.google.LibAPI;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

/** The see-baby tab, the video list screen and the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	SchoolServer server;

	@Before
	public void cameras() {
		server = School.start();
		System.setProperty("libapi.devices", "Room A,guid-a;Room B,guid-b");
	}

	@After
	public void clear() {
		System.clearProperty("libapi.devices");
	}

	void network(int type) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The see-baby tab of the home screen. */
	View seeBaby(Intent homeIntent) {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, homeIntent).setup().get();
		home.findViewById(R.id.item3).performClick();
		School.settle();
		for (Object f : home.getSupportFragmentManager().getFragments())
			if (f instanceof SeeBabyFragment) return ((SeeBabyFragment) f).getView();
		return null;
	}

	/** A paid parent logging in on the login screen; the see-baby tab's list. */
	ListView paidList() {
		server.markPaid("13800138001");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_name)).setText("13800138001");
		((EditText) login.findViewById(R.id.et_pass)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Intent home = School.next();
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
		return seeBaby(home).findViewById(R.id.lv);
	}

	String row(ListView lv, int i) {
		return ((TextView) lv.getChildAt(i).findViewById(R.id.text1)).getText().toString();
	}

	static Object field(Object o, String name) {
		try {
			Field f = PlayerActivity.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void unpaidParentSeesTheImageOnly() {
		School.login();
		View tab = seeBaby(null);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.image).getVisibility());
		ListView lv = tab.findViewById(R.id.lv);
		assertEquals(View.GONE, lv.getVisibility());
		assertNull(lv.getAdapter());
	}

	@Test
	public void paidParentPlaysACameraOnWifiAndThePlayerDrawsAndRotates() {
		ListView lv = paidList();
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(2, lv.getCount());
		assertEquals("Room A", row(lv, 0));
		assertEquals("Room B", row(lv, 1));
		network(ConnectivityManager.TYPE_WIFI);
		shadowOf(lv).performItemClick(1);
		Intent play = School.next();
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());

		ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, play).setup();
		PlayerActivity player = c.get();
		assertEquals("Room B", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
		// the system creates the surface: the decode loop starts
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) player.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks())
			cb.surfaceCreated(holder);
		School.until(() -> field(player, "bmp") != null);
		Bitmap frame = (Bitmap) field(player, "bmp");
		assertEquals(352, frame.getWidth());
		assertEquals(288, frame.getHeight());
		int p = frame.getPixel(100, 100); // Room B's frames are green
		assertTrue(Color.green(p) > Color.red(p) && Color.green(p) > Color.blue(p));
		// leaving and coming back destroys the surface and creates it again: decoding goes on
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceDestroyed(holder);
			Object last = field(player, "bmp");
			cb.surfaceCreated(holder);
			School.until(() -> field(player, "bmp") != last);
		}

		player.findViewById(R.id.btn).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		assertEquals(View.GONE, player.findViewById(R.id.title).getVisibility());
		player.findViewById(R.id.btn).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());

		c.pause().stop().destroy();
		assertNull(LibAPI.getOneFrame(new int[2]));
	}

	@Test
	public void mobileDataAsksFirstNoNetworkOrAGoneCameraDoesNotPlay() {
		ListView lv = paidList();
		SharedPreferencesUtil.putSharePre(lv.getContext(), "bravaFen", "isWIFI", true);
		network(ConnectivityManager.TYPE_MOBILE);
		shadowOf(lv).performItemClick(0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前为非wifi网络，确认播放视频吗？", shadowOf(ask).getTitle().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("Room A", School.next().getStringExtra("title"));

		SharedPreferencesUtil.putSharePre(lv.getContext(), "bravaFen", "isWIFI", false);
		network(-1);
		shadowOf(lv).performItemClick(1);
		assertEquals("没有可用的网络", ShadowToast.getTextOfLatestToast());

		System.setProperty("libapi.devices", "Room A,guid-a"); // Room B went away
		network(ConnectivityManager.TYPE_WIFI);
		shadowOf(lv).performItemClick(1);
		School.until(() -> "视频缓冲失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		// the timed status messages, later than the result, open no loading dialog
		long end = System.currentTimeMillis() + 2500;
		School.until(() -> System.currentTimeMillis() > end);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void videoListScreenListsAndPlays() {
		School.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		School.settle();
		ListView lv = main.findViewById(R.id.lv);
		assertEquals(2, lv.getCount());
		assertEquals("Room A", row(lv, 0));
		network(ConnectivityManager.TYPE_WIFI);
		shadowOf(lv).performItemClick(1);
		Intent play = School.next();
		long statusSent = System.currentTimeMillis() + 2500; // the timed status messages come after the result
		School.until(() -> System.currentTimeMillis() > statusSent);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
		assertEquals("Room B", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void videoListScreenShowsAFailedVideoLogin() {
		School.login();
		SharedPreferencesUtil.putSharePre(RuntimeEnvironment.getApplication(), "bravaFen", "Equid", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("msg=-1，登录失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(((ListView) main.findViewById(R.id.lv)).getAdapter());
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing()); // the list-loading dialog
	}
}

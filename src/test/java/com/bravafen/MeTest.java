/*
 * Tests the home activity's Me tab and the About screen reached from it; each test resets the
 * server and stores a logged-in session first. The tab's view is found by scanning the fragment
 * manager for a MeFragment, and meTab waits until the child's name from the server fills it. Rows
 * are checked by clicking them and reading the class of the next started intent; fromMe goes one
 * step further and builds the screen from that intent. meTab and fromMe are static so they can be
 * called without a test instance.
 */
package com.bravafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravafen.activity.AboutUsActivity;
import com.bravafen.activity.BabyInformationActivity;
import com.bravafen.activity.FeedBackActivity;
import com.bravafen.activity.GrowthRecordActivity;
import com.bravafen.activity.HomePageActivity;
import com.bravafen.activity.LoginActivity;
import com.bravafen.activity.ModifyPassActivity;
import com.bravafen.activity.ParentInformationActivity;
import com.bravafen.activity.SetUpActivity;
import com.bravafen.activity.SystemNotificationActivity;
import com.bravafen.bean.BabyInformationBean;
import com.bravafen.fragment.MeFragment;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

/** The "Me" tab and about us. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

	private SchoolServer server;
	private HomePageActivity home;

	@Before
	public void login() {
		server = School.start();
		School.login();
	}

	/** Opens the home screen on the "Me" tab and waits for the child from the server. */
	static View meTab(HomePageActivity home) {
		// Tapping item5 switches home to the Me tab; the fragment may not exist or be filled in
		// yet, so the wait covers both.
		home.findViewById(R.id.item5).performClick();
		School.until(() -> me(home) != null && ((TextView) me(home).findViewById(R.id.tv_name)).length() > 0);
		return me(home);
	}

	private static View me(HomePageActivity home) {
		// Returns the first MeFragment's view, or null while none is added; the view itself is
		// also null until the fragment has built it.
		for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof MeFragment)
				return f.getView();
		return null;
	}

	private View open() {
		home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		return meTab(home);
	}

	/** The screen a row of the "Me" tab opens, started with the app's intent. */
	static <T extends android.app.Activity> T fromMe(int id, Class<T> screen) {
		// Builds its own home activity, separate from the home field, then builds the target
		// screen from the captured intent so it receives any extras.
		View tab = meTab(Robolectric.buildActivity(HomePageActivity.class).setup().get());
		tab.findViewById(id).performClick();
		return Robolectric.buildActivity(screen, School.next()).setup().get();
	}

	private static String click(View tab, int id) {
		tab.findViewById(id).performClick();
		// Each click's intent is consumed here, so the next click reads its own.
		return School.next().getComponent().getClassName();
	}

	@Test
	public void showsTheChildAndEachRowOpensItsScreen() {
		View tab = open();
		TextView name = tab.findViewById(R.id.tv_name);
		assertEquals("李小明", name.getText().toString());
		assertEquals("喜欢画画和搭积木", ((TextView) tab.findViewById(R.id.tv_expect)).getText().toString());
		// Index 2 of getCompoundDrawables is the right-hand drawable (left, top, right, bottom);
		// the shadow tells which resource it came from.
		assertEquals(R.drawable.ic_man, shadowOf(name.getCompoundDrawables()[2]).getCreatedFromResId());
		ImageView photo = tab.findViewById(R.id.image_photo);
		// The photo loads asynchronously, so the test waits until the image loader's rounded
		// drawable is shown.
		School.until(() -> photo.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		tab.findViewById(R.id.image_photo).performClick();
		Intent child = School.next();
		assertEquals(BabyInformationActivity.class.getName(), child.getComponent().getClassName());
		// The child's data travels as a serialized BabyInformationBean under "bean".
		assertEquals("李小明", ((BabyInformationBean) child.getSerializableExtra("bean")).getChildname());
		assertEquals(BabyInformationActivity.class.getName(), click(tab, R.id.tv_expect));
		assertEquals(ParentInformationActivity.class.getName(), click(tab, R.id.rl_babyinformation));
		assertEquals(FeedBackActivity.class.getName(), click(tab, R.id.rl_feedback));
		assertEquals(SystemNotificationActivity.class.getName(), click(tab, R.id.rl_notice));
		assertEquals(ModifyPassActivity.class.getName(), click(tab, R.id.rl_modifypass));
		assertEquals(AboutUsActivity.class.getName(), click(tab, R.id.rl_aboutus));
		assertEquals(SetUpActivity.class.getName(), click(tab, R.id.image_setup));
		assertEquals(GrowthRecordActivity.class.getName(), click(tab, R.id.tv_growup));
	}

	@Test
	public void aGirlGetsTheWomanIcon() {
		// Setting the first child's sex to "2" in the server's data turns the man icon of the
		// default data into the woman icon.
		server.data().getJSONArray("children").getJSONObject(0).put("sex", "2");
		TextView name = open().findViewById(R.id.tv_name);
		assertEquals(R.drawable.ic_woman, shadowOf(name.getCompoundDrawables()[2]).getCreatedFromResId());
	}

	@Test
	public void logoutClearsTheSessionEndsEveryScreenAndShowsLogin() {
		View tab = open();
		// A second screen built before logout shows logout finishes every open screen, not only
		// home.
		SetUpActivity other = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		tab.findViewById(R.id.tv_exitlogin).performClick();
		assertEquals(LoginActivity.class.getName(), School.next().getComponent().getClassName());
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertTrue(home.isFinishing());
		assertTrue(other.isFinishing());
		// Read directly with defaults that differ from the expected values (null, true, -1), so a
		// missing key fails instead of passing by default.
		SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("bravaFen", Context.MODE_PRIVATE);
		assertEquals("", p.getString("TOKEN", null));
		assertEquals("", p.getString("PASSWORD", null));
		assertFalse(p.getBoolean("isLOGIN", true));
		assertEquals(0, p.getInt("Parentid", -1));
		assertEquals(0, p.getInt("ClassID", -1));
	}

	@Test
	public void aboutUsShowsTheAppNameAndVersion() {
		// Reached through the About row of the Me tab, built from the intent the app sends.
		AboutUsActivity about = fromMe(R.id.rl_aboutus, AboutUsActivity.class);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("幼儿园家长端 V1.0", ((TextView) about.findViewById(R.id.tv_1)).getText().toString());
	}
}

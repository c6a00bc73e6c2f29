/*
 * Tests the home screen after login: switching tabs and their highlight, the two-press back exit,
 * the home page's grid entries, news icon and rotating banner, and the notices tab. home builds
 * the screen and settles it, grid taps one entry and returns the intent it started, and each test
 * reads fragments by index from fManager. Native graphics mode lets the banner test read real
 * pixel colours.
 */
package com.bravafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravafen.activity.BabyAttendanceActivity;
import com.bravafen.activity.BabyRecipesActivity;
import com.bravafen.activity.BabyTaskActivity;
import com.bravafen.activity.CourseListActivity;
import com.bravafen.activity.ExpertOLActivity;
import com.bravafen.activity.HomePageActivity;
import com.bravafen.activity.MailListActivity;
import com.bravafen.activity.MySchoolActivity;
import com.bravafen.activity.YoyoShoppingMallActivity;
import com.bravafen.util.SharedPreferencesUtil;

import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The home screen: tabs and back, the home page's grid, news icon and advert banner, the class notices tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

	@Before
	public void server() {
		School.start();
		School.login();
	}

	/** The home screen as login opens it. */
	static HomePageActivity home() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		School.settle();
		return home;
	}

	/** Taps the home page's grid entry i; the intent it starts. */
	static Intent grid(HomePageActivity home, int i) {
		GridView grid = home.findViewById(R.id.gridview);
		// Item click with position and id both i, as a tap on that grid cell would pass.
		grid.performItemClick(grid.getChildAt(i), i, i);
		return School.next();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsSwitchPagesAndHighlightAndBackTwiceExits() {
		HomePageActivity home = home();
		ViewPager pager = home.findViewById(R.id.viewpager);
		int[] items = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5 };
		// Index 2, item3, has no icon or label to check, so its entries are 0 and skipped.
		int[] images = { R.id.image1, R.id.image2, 0, R.id.image4, R.id.image5 };
		int[] labels = { R.id.text1, R.id.text2, 0, R.id.text4, R.id.text5 };
		int[] hl = { R.drawable.ic_shouye_hl, R.drawable.ic_tongzhi_hl, 0, R.drawable.ic_banji_hl, R.drawable.ic_me_hl };
		int[] nor = { R.drawable.ic_shouye_nor, R.drawable.ic_tongzhi_nor, 0, R.drawable.ic_banji_nor, R.drawable.ic_me_nor };
		// Tabs are visited out of order and end on 0, so each switch moves away from a highlighted
		// tab.
		for (int i : new int[] { 1, 2, 3, 4, 0 }) {
			home.findViewById(items[i]).performClick();
			School.settle();
			assertEquals(i, pager.getCurrentItem());
			for (int j = 0; j < 5; j++)
				if (images[j] != 0) {
					ImageView image = home.findViewById(images[j]);
					// Only the selected tab shows its highlight icon and app colour; the rest show
					// the normal icon and grey.
					assertEquals(j == i ? hl[j] : nor[j], shadowOf(image.getDrawable()).getCreatedFromResId());
					assertEquals(home.getColor(j == i ? R.color.app_color : R.color.greey),
							((TextView) home.findViewById(labels[j])).getCurrentTextColor());
				}
		}
		pager.setCurrentItem(3); // a swipe to the class circle highlights its tab too
		School.settle();
		assertEquals(R.drawable.ic_banji_hl, shadowOf(((ImageView) home.findViewById(R.id.image4)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ic_shouye_nor, shadowOf(((ImageView) home.findViewById(R.id.image1)).getDrawable()).getCreatedFromResId());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed: it only shows the toast and the screen stays.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// The second press calls System.exit; this manager turns exit into an exception carrying
		// the status and allows every other check, so the test keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Cleared in finally so later tests run without it.
			System.setSecurityManager(null);
		}
		assertTrue(home.isFinishing());
		// Exit also clears the isLOGIN flag in the bravaFen preferences.
		assertFalse(SharedPreferencesUtil.getSharePreBoolean(home, "bravaFen", "isLOGIN"));
	}

	@Test
	public void gridEntriesOpenTheirScreensNewsOpensContactsAndTheBannerTurns() {
		HomePageActivity home = home();
		Class<?>[] screens = { BabyAttendanceActivity.class, CourseListActivity.class, BabyTaskActivity.class, BabyRecipesActivity.class,
				MySchoolActivity.class, YoyoShoppingMallActivity.class, YoyoShoppingMallActivity.class, ExpertOLActivity.class };
		for (int i = 0; i < 8; i++) {
			Intent next = grid(home, i);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Entries 5 and 6 open the same screen, told apart only by the title it shows.
			if (i == 5 || i == 6)
				assertEquals(i == 5 ? "幼优商城" : "幼优招聘",
						text(Robolectric.buildActivity(YoyoShoppingMallActivity.class, next).setup().get().getWindow().getDecorView(), R.id.tv_title));
		}
		// Fragment 0 is the home page; its right-hand icon opens the contacts screen.
		View page = home.fManager.getFragments().get(0).getView();
		page.findViewById(R.id.image_right).performClick();
		assertEquals(MailListActivity.class.getName(), School.next().getComponent().getClassName());

		ViewPager ads = page.findViewById(R.id.vpAdvertise);
		assertEquals(3, ads.getAdapter().getCount());
		int[] colors = { 0xffdc3c3c, 0xff3cb450, 0xff3c64dc }; // upload/appimg/1..3.png
		for (int turn : new int[] { 1, 2, 0 }) {
			// The banner advances one page per two idle seconds, wrapping from 2 back to 0.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals(turn, ads.getCurrentItem());
			// Pages are checked only after the first turn, when all three are attached; each image
			// arrives later, so wait for a bitmap before reading its corner pixel.
			for (int i = 0; turn == 1 && i < 3; i++) { // all three pages are in place now, in order
				ImageView image = (ImageView) ads.getChildAt(i);
				School.until(() -> image.getDrawable() instanceof BitmapDrawable);
				assertEquals(colors[i], ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
			}
		}
	}

	@Test
	public void noticeTabShowsTheClassNotices() {
		HomePageActivity home = home();
		home.findViewById(R.id.item2).performClick();
		// Fragment 1 is the notices tab.
		View page = home.fManager.getFragments().get(1).getView();
		ListView notices = page.findViewById(R.id.lv_notice);
		School.until(() -> notices.getAdapter() != null);
		assertEquals(2, notices.getCount());
		View row = notices.getAdapter().getView(1, null, notices);
		assertEquals("家长会通知", text(row, R.id.tv_title));
		assertEquals("下周三下午四点召开家长会，请准时参加。", text(row, R.id.tv_content));
		assertEquals("2024-09-05 10:30", text(row, R.id.tv_time));
		assertEquals("秋游通知", text(notices.getAdapter().getView(0, null, notices), R.id.tv_title));
		// With notices present the placeholder image stays hidden.
		assertEquals(View.GONE, page.findViewById(R.id.image).getVisibility());
	}

	@Test
	public void aTabWhoseRequestFailsSaysSo() {
		School.down(HomeTest::home); // the notices tab asks for its list at once
		// The failure shows as the latest toast once School.down has run the opening.
		assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
	}
}

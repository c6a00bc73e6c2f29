/*
 * Tests the week's recipes activity, whose seven day tabs select pages of a ViewPager, each a
 * fragment showing a meals list or a placeholder image. The server's "recipes" array holds one
 * meals array per day, read live through meals(i), so tests can clear days before opening and
 * compare counts afterwards. page finds a day's fragment by the tag FragmentPagerAdapter gives its
 * pages, and day taps a tab and waits for that fragment's view. The controller is kept so a test
 * can restart the activity and see the meals fetched again.
 */
package com.bravafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bravafen.activity.BabyRecipesActivity;
import com.bravafen.activity.RecipeDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import school.SchoolServer;

/** The week's recipes in seven day tabs. */
@RunWith(RobolectricTestRunner.class)
public class RecipesTest {

	/**
	 * Tab i selects day i, which is also page position i.
	 */
	private static final int[] TABS = { R.id.rl_week1, R.id.rl_week2, R.id.rl_week3, R.id.rl_week4, R.id.rl_week5,
			R.id.rl_week6, R.id.rl_week7 };

	private SchoolServer server;
	private BabyRecipesActivity activity;
	private ActivityController<BabyRecipesActivity> ctl;

	@Before
	public void server() {
		server = School.start();
		School.login();
	}

	private void open() {
		ctl = Robolectric.buildActivity(BabyRecipesActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BabyRecipesActivity.class)).setup();
		activity = ctl.get();
	}

	/** Taps the day's tab and waits for its page's view. */
	private View day(int i) {
		activity.findViewById(TABS[i]).performClick();
		// A day's fragment may not exist or have its view until its tab is selected, so the wait
		// covers both.
		School.until(() -> page(i) != null && page(i).getView() != null);
		return page(i).getView();
	}

	private Fragment page(int i) {
		// For position 3 this tag is "android:switcher:" plus the viewpager id plus ":3".
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
	}

	private JSONArray meals(int i) {
		// Live server data: clearing a day here changes what the server answers for that day next.
		return server.data().getJSONArray("recipes").getJSONArray(i);
	}

	@Test
	public void eachDayTabIsHighlightedShowsItsMealsAndARowOpensTheDetails() {
		open();
		for (int i = 0; i < 7; i++) {
			ListView lv = day(i).findViewById(R.id.lv_recipes);
			School.until(() -> lv.getAdapter() != null);
			assertEquals(View.GONE, ((View) lv.getParent()).findViewById(R.id.image).getVisibility());
			assertEquals(meals(i).size(), lv.getAdapter().getCount());
			int on = activity.getResources().getColor(R.color.app_color);
			// The selected tab's text is in app_color and the following one is not; for day 6 the
			// following one wraps round to day 0.
			assertEquals(on, tab(i).getCurrentTextColor());
			assertNotEquals(on, tab((i + 1) % 7).getCurrentTextColor());
			// Row 1 is the day's second meal, so each day in the reset data has at least two.
			View row = lv.getAdapter().getView(1, null, lv);
			assertEquals(meals(i).getJSONObject(1).getString("foodname"), text(row, R.id.tv_foodname));
			assertEquals(meals(i).getJSONObject(1).getString("timer"), text(row, R.id.tv_food));
			// The details screen is opened from the first day only, once.
			if (i == 0) {
				lv.performItemClick(row, 1, 0);
				Intent next = School.next();
				assertEquals(RecipeDetailsActivity.class.getName(), next.getComponent().getClassName());
				RecipeDetailsActivity details = Robolectric.buildActivity(RecipeDetailsActivity.class, next).setup().get();
				assertEquals("食谱详情", text(details.findViewById(android.R.id.content), R.id.tv_title));
			}
		}
	}

	@Test
	public void aDayWithoutMealsShowsThePlaceholder() {
		// Days 1 and 2 are emptied before the activity opens, so their first fetch already returns
		// nothing.
		meals(1).clear();
		meals(2).clear();
		open();
		for (int i = 1; i < 3; i++) {
			View page = day(i);
			School.until(() -> page.findViewById(R.id.lv_recipes).getVisibility() == View.GONE);
			assertEquals(View.VISIBLE, page.findViewById(R.id.image).getVisibility());
		}
	}

	@Test
	public void anEmptyDayStillFeedsDay2AndShowsMealsThatComeOnALaterStart() throws Exception {
		meals(0).clear();
		open();
		// Trace: day 0 empty gives the placeholder while day 1 still shows its list; after a reset
		// with day 1 emptied and a restart, day 0 shows meals and day 1 the placeholder; after
		// another reset and restart day 1 shows meals again.
		shows(0, false);
		shows(1, true);
		server.reset();
		meals(1).clear();
		ctl.pause().stop().restart().start().resume();
		shows(0, true);
		shows(1, false);
		server.reset();
		ctl.pause().stop().restart().start().resume();
		shows(1, true);
	}

	/** Waits until day i's page shows its list (with the day's meals) or the placeholder image alone. */
	private void shows(int i, boolean list) {
		School.until(() -> page(i) != null && page(i).getView() != null);
		ListView lv = page(i).getView().findViewById(R.id.lv_recipes);
		// With a list expected, the count must match the server's current data for the day, which
		// after a reset is the restored set.
		School.until(() -> list ? lv.getVisibility() == View.VISIBLE && lv.getAdapter() != null
				&& lv.getAdapter().getCount() == meals(i).size() : lv.getVisibility() == View.GONE);
		assertEquals(list ? View.GONE : View.VISIBLE, page(i).getView().findViewById(R.id.image).getVisibility());
	}

	private TextView tab(int i) {
		// A tab's first child is the TextView whose text colour marks the selected day.
		return (TextView) ((ViewGroup) activity.findViewById(TABS[i])).getChildAt(0);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}

package com.bravafen;

import static com.bravafen.HomeTest.grid;
import static com.bravafen.HomeTest.home;
import static com.bravafen.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.bravafen.activity.BabyAttendanceActivity;
import com.bravafen.activity.CourseListActivity;
import com.bravafen.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

/** Attendance and the course list, opened from the home page's grid. */
@RunWith(RobolectricTestRunner.class)
public class SchoolLifeTest {

	private SchoolServer server;

	@Before
	public void server() {
		server = School.start();
		School.login();
	}

	@Test
	public void attendanceShowsArrivalThenLeavingAndTheirPhoto() {
		BabyAttendanceActivity screen = Robolectric.buildActivity(BabyAttendanceActivity.class, grid(home(), 0)).setup().get();
		ListView records = screen.findViewById(R.id.lv_attendance);
		School.until(() -> records.getAdapter() != null);
		assertEquals(2, records.getCount());
		View arrive = records.getAdapter().getView(0, null, records);
		View leave = records.getAdapter().getView(1, null, records);
		assertEquals("2024-09-02 08:05", text(arrive, R.id.tv_time));
		assertEquals("宝宝入园", text(arrive, R.id.tv_inout_park));
		assertEquals("入园时间", text(arrive, R.id.tv_intime));
		assertEquals("2024-09-02 16:30", text(leave, R.id.tv_time));
		assertEquals("宝宝离园", text(leave, R.id.tv_inout_park));
		assertEquals("离园时间", text(leave, R.id.tv_intime));
		leave.findViewById(R.id.tv_seephoto).performClick();
		Dialog photo = ShadowDialog.getLatestDialog();
		assertTrue(photo.isShowing());
		assertNotNull(photo.findViewById(R.id.image));
	}

	@Test
	public void attendanceWithoutRecordsSaysSo() {
		SharedPreferencesUtil.putSharePre(RuntimeEnvironment.getApplication(), "bravaFen", "Parentid", 2);
		BabyAttendanceActivity screen = Robolectric.buildActivity(BabyAttendanceActivity.class, grid(home(), 0)).setup().get();
		School.until(() -> "暂无宝宝考勤记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ((ListView) screen.findViewById(R.id.lv_attendance)).getAdapter());
	}

	@Test
	public void courseListShowsSevenDaysAndAHeaderExpandsAndCollapsesItsDay() {
		CourseListActivity screen = Robolectric.buildActivity(CourseListActivity.class, grid(home(), 1)).setup().get();
		int[] days = { R.id.lv_week1, R.id.lv_week2, R.id.lv_week3, R.id.lv_week4, R.id.lv_week5, R.id.lv_week6, R.id.lv_week7 };
		ListView sunday = screen.findViewById(R.id.lv_week7);
		School.until(() -> sunday.getAdapter() != null);
		JSONArray courses = server.data().getJSONArray("courses");
		for (int i = 0; i < 7; i++) {
			ListView day = screen.findViewById(days[i]);
			assertEquals(courses.getJSONArray(i).size(), day.getCount());
			View first = day.getAdapter().getView(0, null, day);
			assertEquals(courses.getJSONArray(i).getJSONObject(0).getString("tablename"), text(first, R.id.tv_name));
			assertEquals(courses.getJSONArray(i).getJSONObject(0).getString("timer"), text(first, R.id.tv_date));
			assertEquals(courses.getJSONArray(i).getJSONObject(0).getString("teacher"), text(first, R.id.tv_teacher));
			assertEquals(View.GONE, day.getVisibility());
		}
		View monday = screen.findViewById(R.id.lv_week1), tuesday = screen.findViewById(R.id.lv_week2);
		screen.findViewById(R.id.rl_1).performClick();
		assertEquals(View.VISIBLE, monday.getVisibility());
		screen.findViewById(R.id.rl_2).performClick();
		assertEquals(View.GONE, monday.getVisibility());
		assertEquals(View.VISIBLE, tuesday.getVisibility());
		screen.findViewById(R.id.rl_2).performClick();
		assertEquals(View.GONE, tuesday.getVisibility());
		screen.findViewById(R.id.rl_1).performClick();
		assertEquals(View.VISIBLE, monday.getVisibility());
	}
}

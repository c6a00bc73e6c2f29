package com.bravafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.bravafen.activity.LoginActivity;
import com.bravafen.activity.StartActivity;
import com.bravafen.activity.WelComeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: first run, update, saved login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void server() {
		School.start();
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
}

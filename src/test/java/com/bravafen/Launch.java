/*
 * Runs the app from its start screen under Robolectric as an exploring loop rather than a set of
 * assertions: it builds StartActivity, then keeps draining the main looper, builds each activity
 * the app starts from its intent, reports new dialogs and intents without a component, and prints
 * the visible texts of every screen reached. Steps given to main travel through a system property
 * into the test that JUnitCore runs, and are applied one at a time once nothing has happened for
 * 2.5 s. The loop ends when 4 s pass with no new screen, dialog, intent or step.
 */
package com.bravafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravafen.activity.StartActivity;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of the start: runs the app under Robolectric as a phone's launcher does. Starts the
 * school's server replacement, opens the LAUNCHER activity, follows every activity the app starts and
 * prints each screen it reaches (activity and the texts it shows).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** Each argument is a user's step, taken once the app is quiet: "next" turns the screen's pages, "id=text" types into a field, "id" taps a view. */
	public static void main(String[] args) {
		// The test runs in a new instance inside Robolectric's sandbox, so the steps are passed as
		// a system property; they are joined with single spaces here and split again on runs of
		// spaces in the test.
		System.setProperty("launch.steps", String.join(" ", args));
		boolean ok = new JUnitCore().run(Launch.class).wasSuccessful();
		// The exit code is 0 only when the test passed, 1 otherwise.
		System.exit(ok ? 0 : 1);
	}

	@Test
	public void start() {
		School.start();
		Application app = RuntimeEnvironment.getApplication();
		Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
		print(screen);
		Dialog shown = null;
		// Splitting an empty property yields one empty string, which the next line removes so the
		// deque starts empty.
		Deque<String> steps = new ArrayDeque<>(Arrays.asList(System.getProperty("launch.steps", "").split(" +")));
		steps.remove("");
		// quietSince is reset by every step, new dialog and started intent; the loop stops 4 s
		// after the latest of them.
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < 4000) {
			School.settle();
			if (!steps.isEmpty() && System.currentTimeMillis() - quietSince > 2500) { // longer than the app's own 2 s timers
				// While the last seen dialog is still showing, the step looks up views in the
				// dialog's window instead of the screen's.
				step(steps.poll(), shown != null && shown.isShowing() ? shown.getWindow().getDecorView() : screen.getWindow().getDecorView());
				quietSince = System.currentTimeMillis();
			}
			// One started intent is taken per pass; any further ones stay queued for later passes.
			Intent next = shadowOf(app).getNextStartedActivity();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Only a dialog not already reported and currently showing is printed, so a dialog
			// that stays open is reported once.
			if (dialog != null && dialog != shown && dialog.isShowing()) {
				shown = dialog;
				System.out.println("== dialog on " + screen.getClass().getSimpleName() + ": " + texts(dialog.getWindow().getDecorView()));
				quietSince = System.currentTimeMillis();
			}
			if (next == null) continue;
			quietSince = System.currentTimeMillis();
			// An intent without a component, such as one meant for another app, cannot be built
			// here, so only its action and data are printed.
			if (next.getComponent() == null) {
				System.out.println("== intent " + next.getAction() + " " + next.getData());
				continue;
			}
			try {
				// The target class must be an Activity subclass, or asSubclass throws; building it
				// from the intent passes along its extras.
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				screen = Robolectric.buildActivity(type, next).setup().get();
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			print(screen);
		}
	}

	private static void step(String step, View root) {
		System.out.println("-- " + step);
		// The limit of 2 keeps any later '=' in the text, so "et_name=a=b" types "a=b" into
		// et_name.
		String[] idText = step.split("=", 2);
		if (step.equals("next")) {
			ViewPager pages = find(root, ViewPager.class);
			// Advances the first ViewPager found in depth-first order by one page.
			pages.setCurrentItem(pages.getCurrentItem() + 1);
			return;
		}
		// The id is resolved by name in the com.bravafen package at run time, so steps can name
		// any view without R constants.
		View view = root.findViewById(root.getResources().getIdentifier(idText[0], "id", "com.bravafen"));
		if (idText.length == 2) {
			((TextView) view).setText(idText[1]);
		} else {
			view.performClick();
		}
	}

	private static <T> T find(View view, Class<T> type) {
		// Depth-first search that checks the view itself before its children and returns the first
		// match, or null when none matches; a view that is not a ViewGroup ends the loop at once.
		if (type.isInstance(view)) return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
	}

	private static String texts(View view) {
		// A view that is not VISIBLE hides its whole subtree, so texts of hidden pages and gone
		// views are left out.
		if (view.getVisibility() != View.VISIBLE) return "";
		StringBuilder sb = new StringBuilder();
		// Buttons and edit fields are TextView subclasses, so their non-empty texts are printed
		// too, each in brackets.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append('[').append(((TextView) view).getText()).append("] ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}

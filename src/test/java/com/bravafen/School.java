/*
 * Static helpers shared by the tests: one school server per sandbox, started lazily on a free port
 * and reset by each start, a stored session matching what a successful login saves, and waits that
 * drive Robolectric's main looper. The app's answers arrive from background threads, so until,
 * next and settle poll the looper every 20 ms instead of idling it once. Tests are expected to
 * call start before building activities, since the server address is read from the bravafen.server
 * setting.
 */
package com.bravafen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import com.ab.util.AbMd5;
import com.bravafen.util.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import school.SchoolServer;

/** Test helper: the school's server replacement in-process, and waiting for the app's background answers. */
public final class School {

	/**
	 * Null until the first start; down replaces it with a new server on the same port.
	 */
	private static SchoolServer server;

	/** Starts the server once (per sandbox) on a free port, points the app's bravafen.server setting at it, resets its data. */
	public static SchoolServer start() {
		try {
			if (server == null)
				server = SchoolServer.start(0);
			// Each Robolectric sandbox (e.g. another graphics mode) has its own server; the setting
			// is global, so it names this one before the sandbox's API class reads it.
			System.setProperty("bravafen.server", "http://127.0.0.1:" + server.getPort());
			// Reset on every start, so data a test changed does not carry over to the next.
			server.reset();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return server;
	}

	/** Runs the step with the server stopped, so requests fail; then serves again on the same port. */
	public static void down(Runnable step) {
		// start makes sure the server exists and has fresh data; its port is kept so the
		// bravafen.server setting still names the server after the restart.
		int port = start().getPort();
		server.stop();
		try {
			step.run();
		} finally {
			try {
				// Done in finally, so the server comes back even when the step throws.
				server = SchoolServer.start(port);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Stores what the login screen stores for the first parent of the server's data (unpaid: STATUS 2). */
	public static void login() {
		Context c = RuntimeEnvironment.getApplication();
		// These values match what LoginTest expects after a real login, except TOKEN, which is a
		// fixed string rather than the server's 32-character token.
		SharedPreferencesUtil.putSharePre(c, "bravaFen", "USERNAME", "13800138001");
		SharedPreferencesUtil.putSharePre(c, "bravaFen", "PASSWORD", AbMd5.MD5("123456").toLowerCase());
		SharedPreferencesUtil.putSharePre(c, "bravaFen", "TOKEN", "test-token");
		SharedPreferencesUtil.putSharePre(c, "bravaFen", "STATUS", 2);
		SharedPreferencesUtil.putSharePre(c, "bravaFen", "Equid", "eq1001");
		SharedPreferencesUtil.putSharePre(c, "bravaFen", "Parentid", 1);
		SharedPreferencesUtil.putSharePre(c, "bravaFen", "ClassID", 1);
		SharedPreferencesUtil.putSharePre(c, "bravaFen", "Name", "王芳");
		SharedPreferencesUtil.putSharePre(c, "bravaFen", "isLOGIN", true);
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void until(BooleanSupplier condition) {
		// The deadline is 10 s from the call; the condition is checked after each idle, so one
		// that already holds returns after a single pass without sleeping.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			sleep();
		}
	}

	/** Waits for the next activity the app starts and hands over its intent. */
	public static Intent next() {
		// peek leaves the intent queued while waiting; get then removes it, so the next call waits
		// for the following start.
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Runs the main looper until nothing more has arrived for 400 ms. */
	public static void settle() {
		// quiet counts consecutive passes in which the looper was already idle before running it;
		// 20 passes of about 20 ms each give the 400 ms, and any pass with pending work starts the
		// count again, so there is no time limit.
		int quiet = 0;
		while (quiet < 20) {
			boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			quiet = idle ? quiet + 1 : 0;
			sleep();
		}
	}

	private static void sleep() {
		try {
			// The pause gives background threads time to post their results to the main looper.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}

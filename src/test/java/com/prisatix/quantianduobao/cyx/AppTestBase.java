/*
 * Shared setup for the app's Robolectric tests: each test gets a fresh Backend with the
 * ConstantsPub URLs pointed at it, and the static helpers start MainActivity, read texts and
 * background resources, and drive the main looper. Network answers arrive on background threads,
 * so waitFor polls in real time while idling the looper, whereas idle moves simulated time forward
 * for countdowns.
 */
package com.prisatix.quantianduobao.cyx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.prisatix.pub.ConstantsPub;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the backend stand-in on 127.0.0.1 for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		backend = start(0);
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	static Backend start(int port) throws Exception {
		Backend backend = new Backend(port);
		// The URLs are static, so every screen created after this call talks to this backend; a
		// test has to start it before building any activity.
		ConstantsPub.SERVERURLBACK = backend.base;
		ConstantsPub.SERVERURL = backend.base + "json/";
		ConstantsPub.VERSIONURL = backend.base + "json/version.aspx?appid=YOUR_APP_ID";
		return backend;
	}

	static MainActivity startMain() throws Exception {
		// Cleared first because typeAdapter is static and would still hold the previous test's
		// adapter, which would let the wait pass at once.
		MainActivity.typeAdapter = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> MainActivity.typeAdapter != null && MainActivity.typeAdapter.getCount() > 0);
		return main;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void idle(int seconds) {
		// The extra 20 ms also runs tasks due exactly at the last second; for example idle(3)
		// moves the clock 3020 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 20));
	}

	/**
	 * Runs the main looper until the condition holds, while the background threads answer. A frame takes
	 * no time (see startBackend), so that the clock moves only when a test moves it.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.nanoTime() + 15_000_000_000L; !condition.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.nanoTime() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

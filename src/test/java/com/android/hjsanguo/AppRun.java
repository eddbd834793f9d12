package com.android.hjsanguo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import mobi.zendanix.sdk.game.GameSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Runs the app as a device would, for the tests: from the launcher to the screens the SDK opens,
 * running the main thread while requests to the server stand-in answer.
 */
public final class AppRun {
	private AppRun() {
	}

	/** Forgets the SDK singleton and the game activity that an earlier test in this JVM left behind. */
	public static void reset() throws Exception {
		Field instance = GameSDK.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		hjsanguo.g_Appactivity = null;
		hjsgwelcom.appIsRunning = 0;
	}

	/** Runs the main thread until the condition holds, for at most 60 seconds. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** The next activity started by the app, once the main thread has run until one is started. */
	public static Intent nextStarted() throws InterruptedException {
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		final Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = app.getNextStartedActivity()) != null);
		return next[0];
	}

	/** Builds and shows the activity that the intent names. */
	public static <T extends Activity> T show(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		@SuppressWarnings("unchecked")
		T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
		return activity;
	}

	/** Launches the app from its launcher and returns the SDK's login screen that it reaches. */
	public static <T extends Activity> T startToLogin() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		show(launcher);
		show(nextStarted());
		return show(nextStarted());
	}
}

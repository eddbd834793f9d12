/*
 * Test helpers that drive the app through Robolectric the way a user would. Every waiting step
 * runs the main looper in a polling loop, so work that background threads post back gets handled.
 * The other helpers build activities from the intents the app starts, search view trees in
 * depth-first order, and click views by their text. reset clears static state so that each run can
 * begin again from the launcher.
 */
package com.android.hjsanguo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.GameSDKPaymentListener;
import mobi.zendanix.sdk.game.activity.view.payment.PaywayButton;
import mobi.zendanix.sdk.game.activity.view.payment.StartPayButton;
import mobi.zendanix.sdk.game.callback.RegisterCallback;
import mobi.zendanix.sdk.game.object.UserInfo;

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
		// Static fields of GameSDK and of the game classes survive between tests in one JVM, so
		// they are cleared here; setAccessible allows writing the field through reflection.
		Field instance = GameSDK.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		hjsanguo.g_Appactivity = null;
		hjsgwelcom.appIsRunning = 0;
	}

	/** Runs the main thread until the condition holds, for at most 60 seconds. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The deadline is checked after each pass, so a condition that becomes true on the last
		// idle still returns.
		long deadline = System.currentTimeMillis() + 60000;
		while (true) {
			// idle runs only what is queued now; the 20 ms sleep gives background threads time to
			// post more.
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
		// A lambda cannot assign a local variable, so the intent is kept in a one-element array;
		// getNextStartedActivity removes each intent it returns.
		final Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = app.getNextStartedActivity()) != null);
		return next[0];
	}

	/** Builds and shows the activity that the intent names. */
	public static <T extends Activity> T show(Intent intent) throws Exception {
		// The class named by the intent's component is built, and setup takes it through create,
		// start and resume.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		@SuppressWarnings("unchecked")
		T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
		return activity;
	}

	/** Launches the app from its launcher and returns the SDK's login screen that it reaches. */
	public static <T extends Activity> T startToLogin() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher screen is expected to start one more screen before the login screen, so two
		// started intents are followed.
		show(launcher);
		show(nextStarted());
		return show(nextStarted());
	}

	/** A new account on the server stand-in with that password, registered through the SDK once it has started. */
	public static String account(String password) throws InterruptedException {
		// The prefix plus nanoTime in base 36 gives a name that differs on every call in one run.
		String name = "t3x" + Long.toString(System.nanoTime(), 36);
		boolean[] done = new boolean[1];
		GameSDK.getInstance().register(name, password, new RegisterCallback() {
			public void onRegisterSuccess(UserInfo userInfo) {
				done[0] = true;
			}

			public void onFailure(int errorCode, String errorMessage) {
				// A failed registration throws here, on whatever thread runs the callback.
				throw new AssertionError(errorMessage);
			}
		});
		// Waits for the success callback; if it never runs, idleUntil fails after 60 seconds.
		idleUntil(() -> done[0]);
		return name;
	}

	/** Types the account and password into the login screen's fields and presses 登 录. */
	public static void logIn(Activity login, String name, String password) {
		// The first two edit fields in tree order are taken as account and password.
		List<EditText> fields = find(login, EditText.class);
		fields.get(0).setText(name);
		fields.get(1).setText(password);
		click(login, "登 录");
	}

	/** Launches the app and logs in on its login screen with a new account, which it returns. */
	public static String loginNew() throws Exception {
		Activity login = startToLogin();
		String name = account("pw");
		logIn(login, name, "pw");
		// Waits until the login screen is finishing rather than for a fixed time.
		idleUntil(login::isFinishing);
		return name;
	}

	/** The game's startPay as its native code calls it (server 7, order cp-7, 100 at 10 元宝); told gets what it hears. */
	public static void startPay(List<String> told) {
		// Fixed arguments let tests compare what the payment screen shows; told collects the
		// callbacks in the order they arrive.
		GameSDK.startPay(hjsanguo.g_Appactivity, 7, "cp-7", 100, 10, "元宝", new GameSDKPaymentListener() {
			public void onPayFinished() {
				told.add("finished");
			}

			public void onPayCancelled() {
				told.add("cancelled");
			}
		});
	}

	/** Logs in with a new account and returns the payment screen that the game's startPay opens. */
	public static <T extends Activity> T startToPayment(List<String> told) throws Exception {
		loginNew();
		startPay(told);
		// The payment screen is the next activity the app starts after startPay.
		return show(nextStarted());
	}

	/** Chooses the payway on the payment screen and presses its pay button. */
	public static void payWith(Activity payment, String payway) {
		for (PaywayButton button : find(payment, PaywayButton.class)) {
			if (payway.equals(button.getPayway())) {
				// Every payway button with that name is clicked, then every visible start button;
				// if no name matches, no payway is chosen.
				button.performClick();
			}
		}
		for (StartPayButton button : find(payment, StartPayButton.class)) {
			if (button.isShown()) {
				button.performClick();
			}
		}
	}

	/** The views of the type in the tree, its root included, in tree order. */
	public static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Pre-order: the root comes before its children, so results follow tree order, which
		// logIn's field indexes depend on.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		// The loop condition also stops at once when the root is not a ViewGroup.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(find(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}

	/** The views of the type in the activity's window, in tree order. */
	public static <T extends View> List<T> find(Activity screen, Class<T> type) {
		return find(screen.getWindow().getDecorView(), type);
	}

	/** The first text view (or button) in the tree that shows the text. */
	public static TextView withText(View root, String text) {
		for (TextView view : find(root, TextView.class)) {
			// The whole text must match exactly, so "登 录" with its space differs from "登录".
			if (text.equals(view.getText().toString())) {
				return view;
			}
		}
		throw new AssertionError("no " + text);
	}

	/** Clicks the first text view (or button) in the tree that shows the text, failing if nothing answers. */
	public static void click(View root, String text) {
		// performClick returns true only when a click listener ran, so a view with no listener
		// fails the test.
		assertTrue(text, withText(root, text).performClick());
	}

	/** Clicks the first text view (or button) in the activity's window that shows the text. */
	public static void click(Activity screen, String text) {
		click(screen.getWindow().getDecorView(), text);
	}

	/** The texts of the text views in the tree, in tree order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : find(root, TextView.class)) {
			texts.add(view.getText().toString());
		}
		return texts;
	}
}

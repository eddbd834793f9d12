/*
 * Follows the app's screens from the launcher until LoginActivity appears. Each intent is turned
 * into an activity, and the main looper is then run until that activity starts the next one. A
 * single 30-second deadline covers the whole walk; running out of time, or ending on another
 * screen, fails the test. The reached screen's decor view is drawn into a bitmap and saved as a
 * PNG.
 */
package com.android.hjsanguo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (bin/start): launches the app from its launcher intent, follows each screen it
 * opens up to the SDK's login screen, and saves a screenshot of that screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = null;
		long deadline = System.currentTimeMillis() + 30000;
		while (intent != null && System.currentTimeMillis() < deadline) {
			// Screens are matched by simple class name, so a LoginActivity in any package ends the
			// walk.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("screen: " + type.getName());
			if (type.getSimpleName().equals("LoginActivity")) {
				break;
			}
			intent = null;
			while (intent == null && System.currentTimeMillis() < deadline) {
				// the device's part: run the main thread while the requests answer
				shadowOf(Looper.getMainLooper()).idle();
				// Only intents started by the current screen count; the 50 ms sleep lets
				// background work post its result.
				intent = shadowOf(screen).getNextStartedActivity();
				if (intent == null) {
					Thread.sleep(50);
				}
			}
		}
		if (screen == null || !screen.getClass().getSimpleName().equals("LoginActivity")) {
			throw new AssertionError("the login screen was not reached");
		}
		View decor = screen.getWindow().getDecorView();
		// NATIVE graphics mode makes draw render real pixels into the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// A relative path, so the file lands in target under the working directory of the test
		// run.
		File file = new File("target/login-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}

/*
 * Forwards the launch straight to the game activity and holds the static counter that hjsanguo
 * raises in onCreate and lowers in onDestroy.
 */
package com.android.hjsanguo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher activity: opens the game activity and closes itself.
 */
public class hjsgwelcom extends Activity {
	// Number of hjsanguo activities created and not yet destroyed.
	static int appIsRunning = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, hjsanguo.class));
		// Finished right after starting the game so it drops out of the back stack.
		finish();
	}

	/**
	 * Above 0 while the game's screens are up, 0 once they are gone.
	 */
	public static int getAppIsRunning() {
		return appIsRunning;
	}
}

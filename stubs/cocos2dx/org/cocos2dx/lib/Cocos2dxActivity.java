/*
 * Stand-in for the cocos2d-x engine's Java side; no engine is built. Its GL thread is replaced by
 * the main thread's message queue.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Base activity of the game's screens.
 */
public class Cocos2dxActivity extends Activity {
	private final Handler glHandler = new Handler(Looper.getMainLooper());

	/**
	 * Queues the runnable; it runs later, never inside this call.
	 */
	public void runOnGLThread(Runnable runnable) {
		glHandler.post(runnable);
	}
}

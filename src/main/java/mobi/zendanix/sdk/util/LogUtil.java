/*
 * Sends debug and error lines to Logcat under one tag; e logs the throwable's message together
 * with its stack trace.
 */
package mobi.zendanix.sdk.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
	private static final String TAG = "ZendanixSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(Throwable e) {
		Log.e(TAG, e.getMessage(), e);
	}
}

/*
 * Reads and writes strings in the private "zendanix_sdk" preferences file. Each getInstance wraps
 * that same file anew. putString commits synchronously, so the value is stored by the time it
 * returns.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储，SDK的数据都保存在同一个SharedPreferences文件中
 */
public class LocalStorage {
	private static final String NAME = "zendanix_sdk";

	private SharedPreferences preferences;

	private LocalStorage(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static LocalStorage getInstance(Context context) {
		return new LocalStorage(context);
	}

	public String getString(String key) {
		// Returns null when the key was never stored.
		return getString(key, null);
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}

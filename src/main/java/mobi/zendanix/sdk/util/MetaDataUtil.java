/*
 * Reads an int from this app's manifest meta-data. It returns defaultValue when the package, the
 * bundle or the key is missing, or when the value is not an int.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

/**
 * 读取AndroidManifest.xml中application的meta-data
 */
public class MetaDataUtil {

	public static int getInt(Context context, String name, int defaultValue) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData == null ? defaultValue : metaData.getInt(name, defaultValue);
		} catch (NameNotFoundException e) {
			return defaultValue;
		}
	}
}

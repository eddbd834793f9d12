/*
 * Fills a DeviceInfo from Build and the current display metrics; resolution is width by height in
 * pixels, for example "720x1280".
 */
package mobi.zendanix.sdk.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 取得本机的设备信息
 */
public class DeviceInfoUtil {

	public static DeviceInfo getDeviceInfo(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new DeviceInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE,
				Build.VERSION.SDK_INT, metrics.widthPixels + "x" + metrics.heightPixels);
	}
}

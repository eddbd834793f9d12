/*
 * Converts dip to pixels, rounding to nearest: 3 dip at density 1.5 is 4.5 + 0.5, so 5 px.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class MetricUtil {

	/**
	 * dip转成像素
	 */
	public static int getDip(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}

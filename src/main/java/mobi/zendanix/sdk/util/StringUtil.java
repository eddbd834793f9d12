/*
 * Null-tolerant string helpers. isEmpty treats null as empty. toInt returns 0 for null, empty or
 * non-numeric text such as "12a", and also for values beyond the int range.
 */
package mobi.zendanix.sdk.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 为null或空串时返回true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 转成整数，不是数字时返回0
	 */
	public static int toInt(String str) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

/*
 * Builds a string of random decimal digits from one shared SecureRandom; leading zeros are kept,
 * so the length is exact, and 0 gives an empty string.
 */
package mobi.zendanix.sdk.util;

import java.security.SecureRandom;

/**
 * 随机数生成
 */
public class RandomGenerator {
	private static final SecureRandom random = new SecureRandom();

	/**
	 * 返回指定位数的随机数字串
	 */
	public static String getRandomNumber(int length) {
		StringBuilder builder = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			builder.append(random.nextInt(10));
		}
		return builder.toString();
	}
}

package mobi.zendanix.sdk.util;

import java.util.Random;

/**
 * 随机数生成
 */
public class RandomGenerator {
	private static final Random random = new Random();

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

/*
 * hex2Bin parses two hex digits per byte: "0aFF" gives {10, -1}, an odd trailing digit is dropped,
 * and a non-hex pair throws NumberFormatException.
 */
package mobi.zendanix.sdk.util;

/**
 * 十六进制字符串与字节数组的转换
 */
public class BinHexConverter {

	/**
	 * 十六进制字符串转成字节数组，每两位一个字节
	 */
	public static byte[] hex2Bin(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}

/*
 * Both methods take the key first and the content second, and may throw any exception.
 */
package mobi.zendanix.sdk.crypto;

/**
 * 加解密接口
 */
public interface Crypto {

	String encrypt(String key, String content) throws Exception;

	String decrypt(String key, String content) throws Exception;
}

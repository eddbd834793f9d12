/*
 * Encrypts strings with a key given as hex text, turning UTF-8 text into unpadded Base64 and back.
 * encrypt and decrypt share the same key check, cipher name and Base64 flags, so text from encrypt
 * can be read back only by decrypt with the same key.
 */
package mobi.zendanix.sdk.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mobi.zendanix.sdk.util.BinHexConverter;

/**
 * AES加解密
 */
public class AES implements Crypto {
	@Override
	public String encrypt(String key, String content) throws Exception {
		String base64Result = null;

		// A null key or null content skips all work and returns null instead of throwing.
		if (key != null && content != null) {
			byte[] keyBytes = BinHexConverter.hex2Bin(key);
			// The decoded key must be exactly 16 bytes; any other length throws before a cipher is
			// created.
			if (keyBytes.length != 16) {
				throw new IllegalArgumentException("key length must be 16.");
			}

			SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

			// The bare algorithm name leaves mode and padding to the provider's defaults, and
			// decrypt relies on the same defaults.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

			byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
			// The output has no padding characters and no line breaks.
			base64Result = Base64.encodeToString(encrypted,Base64.NO_CLOSE|Base64.NO_PADDING|Base64.NO_WRAP);
		}

		return base64Result;
	}

	@Override
	public String decrypt(String key, String content) throws Exception {
		String result = null;

		if (key != null && content != null) {
			byte[] keyBytes = BinHexConverter.hex2Bin(key);
			if (keyBytes.length != 16) {
				throw new IllegalArgumentException("key length must be 16.");
			}
			SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);

			// Decoding uses the same flags as encrypt, so its unpadded output is accepted.
			byte[] data = Base64.decode(content,Base64.NO_CLOSE|Base64.NO_PADDING|Base64.NO_WRAP);
			byte[] original = cipher.doFinal(data);

			result = new String(original, "UTF-8");
		}

		return result;
	}

}

/*
 * Encrypts and decrypts preference strings with AES in CBC mode with PKCS5 padding, keyed by the
 * UTF-8 bytes of the given key. Every call to encrypt draws a fresh IV, so the same value gives
 * different text each time, and decrypt reads that IV back from the first 16 stored bytes.
 */
package es.quateto.thewinegurus.util;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 over the preference text. The stored text is Base64 of a random IV followed by the
 * cipher text.
 */
public class Crypto {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	public static String encrypt(String key, String value) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The key's UTF-8 bytes are used as the AES key without change, so they must come to a
		// valid AES key length or init throws.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
		// Example: a 5-byte value pads to one 16-byte block, so stored holds 32 bytes and its
		// Base64 text has 44 characters.
		byte[] stored = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, stored, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, stored, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(stored, Base64.NO_WRAP);
	}

	// A missing value decrypts to null; text that is not ours throws.
	public static String decrypt(String key, String value) throws Exception {
		if (value == null) {
			return null;
		}
		byte[] stored = Base64.decode(value, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The IV comes from the first 16 decoded bytes, so stored text shorter than that makes
		// this throw.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(stored, 0, IV_LENGTH));
		return new String(cipher.doFinal(stored, IV_LENGTH, stored.length - IV_LENGTH), "UTF-8");
	}
}

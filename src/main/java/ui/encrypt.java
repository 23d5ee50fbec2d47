/*
 * Offers AES text encryption and decryption with Base64 output, plus helpers that Base64-encode
 * and decode key strings. encrypt and decrypt take the secret in Base64 form, as produced by
 * encodeKey. Any failure prints the stack trace and returns an empty string.
 */
package ui;

import java.security.Key;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class encrypt {

	static String METHOD = "AES";

	/**
	 * Takes the first 16 characters of a random UUID string: 8 hex digits, a hyphen, 4 hex digits,
	 * a hyphen and 2 hex digits, which is 16 ASCII bytes, a valid AES-128 key length.
	 */
	static String httpc() {

		String uuid = UUID.randomUUID().toString();

		String temp = uuid.substring(0, 16);
		System.out.println(temp);

		return temp;
	}

	// encrypt
	static String encrypt(String word, String secret) {
		try {
			Key key = generateKey(secret);
			Cipher cipher = Cipher.getInstance(METHOD);
			cipher.init(Cipher.ENCRYPT_MODE, key);

			// Uses the platform default charset, as decrypt does when it builds its result, so
			// both sides must run with the same charset.
			byte[] src = word.getBytes();

			byte[] result = cipher.doFinal(src);

			String strEncoded = Base64.getEncoder().encodeToString(result);

			return strEncoded;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	// decrypt
	static String decrypt(String encodedMsg, String secret) {
		try {
			Key key = generateKey(secret);
			Cipher cipher = Cipher.getInstance(METHOD);
			cipher.init(Cipher.DECRYPT_MODE, key);
			String orginText = new String(cipher.doFinal(Base64.getDecoder().decode(encodedMsg)));

			return orginText;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static Key generateKey(String secret) throws Exception {
		// The secret must decode to 16, 24 or 32 bytes for AES. Otherwise cipher.init throws, and
		// the caller returns "".
		byte[] decoded = Base64.getDecoder().decode(secret.getBytes());
		Key key = new SecretKeySpec(decoded, METHOD);

		return key;
	}

	public static String decodeKey(String str) {
		byte[] decoded = Base64.getDecoder().decode(str.getBytes());

		return new String(decoded);
	}

	public static String encodeKey(String str) {
		// Only warns about a wrong length; the string is encoded anyway.
		if (str.getBytes().length != 16) {
			System.out.println("key must be 16 bit : yours is " + str.getBytes().length);
		}

		byte[] encoded = Base64.getEncoder().encode(str.getBytes());

		return new String(encoded);
	}

}

/*
 * Encrypts strings to bytes and back with AES in CBC mode without cipher padding, using a key and
 * IV built from fixed strings. encrypt pads the message with spaces to a multiple of 16 bytes
 * before encryptAes runs the cipher, and decrypt runs decryptAes and then trims the spaces away.
 * Failures are printed and turned into a null array from encrypt or an empty string from decrypt.
 */
package com.zaldatia.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
	/**
	 * The bytes of this 16-character string form the IV in both directions, so encryption and
	 * decryption must share it.
	 */
	private static String iv = "1234567890123456";

	public static String decrypt(final Context context, final byte[] value) {
		byte[] realEncrypted = null;
		try {
			realEncrypted = decryptAes(getKeyBytes(), value);
		} catch (final Exception e) {
			e.printStackTrace();
			return "";
		}
		// trim drops the spaces added by padToBlockSize, and also any spaces the original message
		// ended with.
		return new String(realEncrypted).trim();
	}

	private static String padToBlockSize(final String s) {
		// At least one space is always added: a 20-character string gets 12 to reach 32, and a
		// 16-character one gets a full extra 16. Without this step the NoPadding cipher rejects
		// input that is not a multiple of 16 bytes.
		final int missing = 16 - (s.length() % 16);

		String padded = s;
		for (int i = 0; i < missing; i++) {
			padded += " ";
		}

		return padded;
	}

	public static void stripZeroBytes(final byte[] buffer) {
		final StringBuffer trimmedBuf = new StringBuffer();

		for (byte element : buffer) {
			if (element == 0) {
				continue;
			}

			trimmedBuf.append((char) element);
		}
	}

	private static byte[] getIv() {
		return iv.getBytes();
	}

	public static byte[] encrypt(final Context context, final String message) {
		// The key is 32 ASCII bytes, which selects AES-256, and it must match getKeyBytes for
		// decrypt to succeed.
		final byte[] keyBytes = "12345678901234561234567890123456".getBytes();
		byte[] realEncrypted = null;
		try {
			// Characters outside ASCII are replaced during encoding, so they do not round-trip.
			realEncrypted = encryptAes(keyBytes, message.getBytes("US-ASCII"));
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return realEncrypted;
	}

	private static byte[] encryptAes(final byte[] keyBytes, final byte[] message)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		final SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
		final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(getIv()));

		final String paddedMessage = padToBlockSize(new String(message));
		return cipher.doFinal(paddedMessage.getBytes("US-ASCII"));
	}

	private static byte[] getKeyBytes() {
		byte[] keyBytes = null;
		try {
			keyBytes = "12345678901234561234567890123456".getBytes("US-ASCII");
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return keyBytes;
	}

	private static byte[] decryptAes(final byte[] keyBytes, final byte[] encryptedBytes)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		final SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
		final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(getIv()));

		// With NoPadding, input whose length is not a multiple of 16 throws
		// IllegalBlockSizeException, which decrypt turns into an empty string.
		final byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
		stripZeroBytes(decryptedBytes);
		return decryptedBytes;
	}

}

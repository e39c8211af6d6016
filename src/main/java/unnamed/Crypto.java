package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher and digest of the encoded rights profiles (EncodedRightsParser) and of the plugin
 * licences read by License, and cipher of the users' passwords (EncodedPassword). AES with a fixed
 * key; encrypted data travels as a hex string, two characters per byte. The digest is SHA-1
 * (20 bytes, 40 hex characters).
 */
public class Crypto
{
	private static final byte[] KEY = {
		(byte) 0x3A, (byte) 0x91, (byte) 0x5C, (byte) 0x0E, (byte) 0xD4, (byte) 0x27, (byte) 0x6B, (byte) 0xF2,
		(byte) 0x88, (byte) 0x13, (byte) 0xA5, (byte) 0x4D, (byte) 0xE0, (byte) 0x7C, (byte) 0x39, (byte) 0xB6 };

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * Encrypts the UTF-8 bytes of the given text.
	 */
	public static byte[] encrypt(String clearText)
	{
		try
		{
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return cipher.doFinal(clearText.getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			throw new IllegalStateException("encryption failed", e);
		}
	}

	/**
	 * Decrypts a hex string made by encrypt. Text that is not hex, or not made with this key,
	 * is traced and gives an empty array, so the caller's own checks (digest, layout) reject it.
	 */
	public static byte[] decrypt(String hexText)
	{
		try
		{
			byte[] data = new byte[hexText.length() / 2];
			for (int i = 0; i < data.length; i++)
			{
				data[i] = (byte) Integer.parseInt(hexText.substring(2 * i, 2 * i + 2), 16);
			}

			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return cipher.doFinal(data);
		}
		catch (Exception e)
		{
			CTraceUtils.trace((short) 2, true, "[crypto        ]  ", "decryption failed: " + e);
			return new byte[0];
		}
	}

	/**
	 * SHA-1 digest of the UTF-8 bytes of the given text (20 bytes).
	 */
	public static byte[] digest(String text)
	{
		try
		{
			return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			throw new IllegalStateException("digest failed", e);
		}
	}
}

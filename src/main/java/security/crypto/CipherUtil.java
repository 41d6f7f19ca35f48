/*
 * encrypt and decrypt both derive the key through secretKey, so decrypt needs the same key string.
 * Each encrypt draws a fresh IV, so the same text encrypts to different output every time, and
 * decrypt reads the IV back from the first 16 bytes.
 */
package security.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC string cipher: the text is encrypted under a key derived (SHA-256) from the given key
 * string, a random IV is put in front, and the result is Base64 text.
 */
public class CipherUtil
{
  /**
   * getKey returns the class's fully qualified name.
   */
  private static final String KEY = CipherUtil.class.getName();

  public static String getKey()
  {
    return KEY;
  }

  public static String encrypt(String key, String text) throws Exception
  {
    byte[] iv = new byte[16];
    new SecureRandom().nextBytes(iv);
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
    byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    // Layout is 16 IV bytes, then the ciphertext. For example, 5 bytes of text pad to 16, making
    // 32 bytes, which is 44 Base64 characters.
    byte[] out = new byte[iv.length + body.length];
    System.arraycopy(iv, 0, out, 0, iv.length);
    System.arraycopy(body, 0, out, iv.length, body.length);
    return Base64.encodeToString(out, Base64.NO_WRAP);
  }

  public static String decrypt(String key, String text) throws Exception
  {
    byte[] in = Base64.decode(text, Base64.NO_WRAP);
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    // The IV is taken from bytes 0 to 15, and the ciphertext from byte 16 to the end.
    cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, 16));
    return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
  }

  private static SecretKeySpec secretKey(String key) throws Exception
  {
    byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
    // Only the first 16 of the digest's 32 bytes are used, which gives an AES-128 key.
    byte[] aes = new byte[16];
    System.arraycopy(digest, 0, aes, 0, 16);
    return new SecretKeySpec(aes, "AES");
  }
}

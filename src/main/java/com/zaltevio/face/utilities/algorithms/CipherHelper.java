package com.zaltevio.face.utilities.algorithms;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper {
  /** AES-128-CBC/PKCS5: the first 16 bytes of data are the IV, the rest the cipher text. */
  public static byte[] decryptAES128CBC(byte[] data, byte[] key) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
    return cipher.doFinal(data, 16, data.length - 16);
  }
}

package com.zaltevio.camerasdk.adpater;

import java.io.InputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device adaptation file as shipped: AES-128/CBC/PKCS5, a 16-byte IV in front, under a key
 * derived (SHA-256, first 16 bytes) from the file's name.
 */
public class FileEncryptUtils {
    public static byte[] decryptFile(InputStream in) throws Exception {
        byte[] data = IOUtils.toByteArray(in);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 16);
    }

    static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(CameraAttrs.XML_FILE_NAME.getBytes("UTF-8"));
        byte[] key = new byte[16];
        System.arraycopy(digest, 0, key, 0, 16);
        return new SecretKeySpec(key, "AES");
    }
}

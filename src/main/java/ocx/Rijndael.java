/*
 * Encrypts or decrypts a byte array, from an offset to its end, with AES in ECB mode under the key
 * that makeKey stores. makeKey must run before either call, since run passes the key field to the
 * cipher. The result is always a whole number of 16-byte blocks.
 */
package ocx;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Rijndael (AES, 128 位分组) 分组加解密，不填充 (NP)：数据按 16 字节分组，末组不足时补 0。
 * makeKey 的密钥按位数截断或补 0。
 */
public class Rijndael {
    public static final int BLOCK_SIZE = 16;

    public SecretKeySpec key;

    public void makeKey(byte[] k, int keyBits) {
        // keyBits / 8 sets the key length, for example 128 bits gives 16 bytes. The cipher's init
        // rejects lengths other than 16, 24 or 32 bytes.
        byte[] bytes = new byte[keyBits / 8];
        System.arraycopy(k, 0, bytes, 0, Math.min(k.length, bytes.length));
        key = new SecretKeySpec(bytes, "AES");
    }

    public byte[] encryptArrayNP(byte[] data, int offset) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, offset);
    }

    public byte[] decryptArrayNP(byte[] data, int offset) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, offset);
    }

    private byte[] run(int mode, byte[] data, int offset) throws Exception {
        int length = data.length - offset;
        // Rounds up to whole blocks, so 20 bytes give 32 and the last 12 are zeros. The output
        // keeps the padded length, so the caller must track the real data length.
        int padded = (length + BLOCK_SIZE - 1) / BLOCK_SIZE * BLOCK_SIZE;
        byte[] input = new byte[padded];
        System.arraycopy(data, offset, input, 0, length);
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, key);
        return cipher.doFinal(input);
    }
}

/*
 * Holds one shared set of 3DES key state for the gateway and encrypts with it. getInstance returns
 * the single instance created at class load, and callers read and set its public fields directly.
 * nextKey and mixKeys make and combine hex key components. encrypt uses workKey only once isReady
 * finds it non-empty; until then data passes through unchanged.
 */
package app.gateway;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.util.AppUtils;

/**
 * 网关的3DES工作密钥：随机分量、主密钥 key 解出的工作密钥 workKey，以及密钥交换的报文
 */
public class DesCipher {
    private static final DesCipher instance = new DesCipher();

    /** 主密钥 (接入方证书) */
    public byte[] key = new byte[24];
    /** 工作密钥 */
    public byte[] workKey;
    public long timestamp;
    public String prefix = "";
    public String keyExchange = "";
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    private final SecureRandom random = new SecureRandom();

    public static DesCipher getInstance() {
        return instance;
    }

    /** 已有可用的工作密钥 */
    public boolean isReady() {
        return workKey != null && workKey.length > 0;
    }

    /** 一个随机的8字节密钥分量 (十六进制) */
    public String nextKey() {
        byte[] part = new byte[8];
        random.nextBytes(part);
        return AppUtils.toHex(part);
    }

    /** 两个分量按位异或 (十六进制) */
    public String mixKeys(String a, String b) {
        byte[] x = AppUtils.stringToBytes(a);
        byte[] y = AppUtils.stringToBytes(b);
        // The result is as long as the shorter component, so a longer input's extra bytes are
        // dropped: 8 and 16 bytes give 8.
        byte[] r = new byte[Math.min(x.length, y.length)];
        for (int i = 0; i < r.length; i++) {
            r[i] = (byte) (x[i] ^ y[i]);
        }
        return AppUtils.toHex(r);
    }

    /** 用工作密钥加密 (transformation 如 DESede/ECB/NoPadding)；没有工作密钥时原样返回，加密失败时抛出 IllegalStateException */
    public byte[] encrypt(byte[] data, String transformation) {
        if (!isReady()) {
            return data;
        }
        try {
            // Repeats workKey cyclically to the 24 bytes DESede takes: a 16-byte key fills bytes
            // 16 to 23 with its own bytes 0 to 7.
            byte[] k = new byte[24];
            for (int i = 0; i < 24; i++) {
                k[i] = workKey[i % workKey.length];
            }
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }
}

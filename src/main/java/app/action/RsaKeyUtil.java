/*
 * Builds an RSAPrivateKey through the Bouncy Castle provider from a string that holds two hex
 * numbers separated by a space. The first number is used as the modulus and the second as the
 * private exponent. The provider instance is shared with the signing code, which calls it for
 * every signature.
 */
package app.action;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * RSA key解析核心类
 */
public class RsaKeyUtil {
    /*-----------------------------------------------------------------------------------|
     | ~ Constant                                                                        |
     |------------------------------------------------------------------------------------*/
    public static Provider provider = new BouncyCastleProvider();

    static {
        "0123456789ABCDEF".toCharArray();
    }

    /*-----------------------------------------------------------------------------------|
     | ~ RSA                                                                             |
     |------------------------------------------------------------------------------------*/
    public static RSAPrivateKey parseRsaPrivateKey(String privateKeyStr) throws Exception {

        // The string must split on single spaces into exactly two parts. For example, "AB12 0101"
        // passes, while a third part or a double space throws an Exception.
        String[] str_list = privateKeyStr.split(" ");
        if (str_list.length != 2) {
            throw new Exception("密钥文件错误。");
        }
        // The bytes are read as two's complement, so hex whose first byte is 80 or higher gives a
        // negative number. Converting back through toByteArray yields the same value.
        BigInteger n = new BigInteger(hexToBytes(str_list[0]));
        BigInteger e = new BigInteger(hexToBytes(str_list[1]));
        byte nBytes[] = n.toByteArray();
        byte eBytes[] = e.toByteArray();

        KeyFactory kf;
        try {
            kf = KeyFactory.getInstance("RSA", provider);
        } catch (NoSuchAlgorithmException e1) {
            throw e1;
        }
        RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(new BigInteger(nBytes), new BigInteger(eBytes));
        RSAPrivateKey result = null;
        try {
            result = (RSAPrivateKey) kf.generatePrivate(keySpec);
        } catch (InvalidKeySpecException e1) {
            throw e1;
        }
        return result;
    }

    /**
     * 十六进制字符串转换成字节数组
     *
     * @param str 十六进制字符串
     * @return 字节数组
     */
    public static byte[] hexToBytes(String str) {
        // Each pair of hex characters becomes one byte, and an odd final character is ignored. For
        // example, "0AFF" gives {10, -1}, and "ABC" gives {-85}.
        byte tempBytes[] = new byte[str.length() / 2];

        for (int i = 0; i < tempBytes.length; i++) {
            tempBytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
        }

        return tempBytes;
    }
}

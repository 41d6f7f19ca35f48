/*
 * Encrypts a PIN in two layers. First it builds an 8-byte block from the PIN and card number, or
 * takes the raw PIN bytes when no card number is given. That block is RSA-encrypted with publicKey
 * and Base64-encoded. The text is then encrypted again with a Rijndael key derived from the
 * session key, and both the session key and the final Base64 string are returned.
 */
package app.gateway;

import app.util.AppUtils;
import android.util.Base64;

import app.helper.EmptyChecker;

import ocx.Rijndael;

public class PinEncryptor {

    public static String publicKey = "";

    static {
        publicKey = ServerConfig.testMode ? "" : "";
    }

    /**
     * 对密码进行加密处理
     *
     * @param passwd 密码
     * @param sec    会话密钥
     * @param cn     卡号
     * @return String[] [s1,s2]
     * s1：会话密钥
     * s2:加密后的密码
     */
    public static String[] encryptPinBlock(String passwd, String sec, String cn) throws Exception {
        byte[] pname = null;
        if (!EmptyChecker.isBlank(cn)) {
            int len = cn.length();
            // Keeps up to 12 digits before the last one: a 16-digit number gives substring(3, 15),
            // and one shorter than 13 starts at 0.
            len = len < 13 ? 0 : len - 13;
            cn = cn.substring(len, cn.length() - 1);
            byte[] temp = cn.getBytes();
            byte[] ff = new byte[12];
            for (int i = 0; i < ff.length; i++) {
                ff[i] = i < temp.length ? temp[i] : 0;
            }

            // 卡号部分
            byte[] pwo = new byte[]{0, 0, xorNibbles(ff[0], ff[1]), xorNibbles(ff[2], ff[3]),
                    xorNibbles(ff[4], ff[5]), xorNibbles(ff[6], ff[7]), xorNibbles(ff[8], ff[9]),
                    xorNibbles(ff[10], ff[11])};


            byte[] pdon = passwd.getBytes();
            // The first byte is 6, then the first six PIN digits are packed two per byte, then
            // 0xFF fill follows; passwd needs at least six characters or the indexing throws.
            temp = new byte[]{6, xorNibbles(pdon[0], pdon[1]), xorNibbles(pdon[2], pdon[3]),
                    xorNibbles(pdon[4], pdon[5]), (byte) (-1), (byte) (-1), (byte) (-1), (byte) (-1)};


            pname = new byte[8];
            for (int i = 0; i < 8; i++) {
                // XORing with the card part gives the block that is RSA-encrypted.
                pname[i] = (byte) (temp[i] ^ pwo[i]);
            }
        } else {
            pname = passwd.getBytes("UTF-8");
        }

        byte[] encData = AppUtils.rsaEncrypt(publicKey, "65537", pname);
        String encPin = Base64.encodeToString(encData, Base64.NO_WRAP);
        String encryptedPass = new String(encPin);
        // A missing session key is replaced by a 32-character random string, and that string is
        // what the caller gets back.
        if (sec == null || "".equals(sec)) {
            sec = EmptyChecker.randomString(32, null);
        }


        try {
            if (encryptedPass.contains(" ")) {
                encryptedPass = encryptedPass.replaceAll(" ", "+");
            }

            byte[] encryptedBytes = encryptedPass.getBytes();
            Rijndael em = new Rijndael();
            em.makeKey("".getBytes(), 256);

            byte[] initv = sec.getBytes();
            byte[] r = em.decryptArrayNP(initv, 0);

            byte[] ikb = new byte[32];
            char[] ik = Base64Coder.encode(r);
            String s1 = new String(ik);

            // The first 32 bytes become a 256-bit key, so r must be at least 22 bytes, since
            // encode then gives ((22 + 2) / 3) * 4 = 32 characters.
            System.arraycopy(s1.getBytes(), 0, ikb, 0, ikb.length);

            em.makeKey(ikb, ikb.length * 8);

            byte[] y = em.encryptArrayNP(encryptedBytes, 0);
            char[] w = Base64Coder.encode(y);
            encryptedPass = new String(w);
            encryptedPass = encryptedPass.trim();

        } catch (Exception ff) {
            ff.printStackTrace();
            encryptedPass = null;

        }
        return new String[]{sec, encryptedPass};
    }


    /**
     * Each byte is parsed as a decimal digit character, so '1' and '2' give 0x10 ^ 0x02 = 0x12; a
     * non-numeric byte makes Byte.decode throw NumberFormatException.
     */
    public static byte xorNibbles(byte a, byte b) {
        Byte c = Byte.decode("" + new String(new byte[]{a}));
        Byte d = Byte.decode("" + new String(new byte[]{b}));
        c = (byte) (c << 4);
        return (byte) (c ^ d);
    }


    /**
     * Prints each byte as two uppercase hex digits followed by a space, so {10, -1} prints "0A FF
     * ".
     */
    public static void printHex(String label, byte[] b) {
        System.out.print(label);
        for (int x = 0; x < b.length; ++x) {
            int val = b[x] & 0xff;
            String ss = Integer.toHexString(val);
            if (ss.length() == 1) {
                ss = "0" + ss;
            }
            System.out.print(ss.toUpperCase() + " ");

        }
        System.out.println("");
    }

    /**
     * The second argument goes in as the card number and the session key is null, so a random
     * session key is generated.
     */
    public static String[] encryptPinBlock(String passwd, String sec) throws Exception {

        return encryptPinBlock(passwd, null, sec);

    }
}

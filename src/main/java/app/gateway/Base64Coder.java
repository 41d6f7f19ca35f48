/*
 * Encodes bytes as standard Base64 characters from the ALPHABET table, writing '=' in place of
 * missing bytes in the final group. decodeTable is filled once in the static block: it maps each
 * alphabet character's code to its 6-bit value and every other code to -1.
 */
package app.gateway;

/**
 * Base64编码工具类
 */
public class Base64Coder {
    /**
     * Base64加密字典序
     */
    public static char[] ALPHABET = new char[]{
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
            'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            '+', '/', '='
    };

    /**
     * Base64解密字典序
     */
    public static byte[] decodeTable = new byte[256];

    static {
        // Every code starts at -1, so anything outside the alphabet, '=' included, reads as
        // invalid.
        for (int i = 0; i < 256; ++i) {
            decodeTable[i] = (byte) -1;
        }
        // ASCII 'A' to 'Z' map to 0 to 25, lowercase to 26 to 51 and digits to 52 to 61, in the
        // same order as ALPHABET.
        for (int i = 65; i <= 90; ++i) {
            decodeTable[i] = (byte) (i - 65);
        }
        for (int i = 97; i <= 122; ++i) {
            decodeTable[i] = (byte) (i + 26 - 97);
        }
        for (int i = 48; i <= 57; ++i) {
            decodeTable[i] = (byte) (i + 52 - 48);
        }
        // '+' and '/' take the last two values, 62 and 63.
        decodeTable[43] = 62;
        decodeTable[47] = 63;
    }

    /**
     * 把10进制byte[]转换成base64的char[]数据
     *
     * @param data 要转换的byte[]数据
     * @return 转换完成的char[]数据
     */
    public static char[] encode(byte[] data) {
        // Each group of 3 bytes yields 4 characters, rounded up: 5 bytes give (7/3)*4 = 8, and
        // empty input gives an empty array.
        int len = ((data.length + 2) / 3) * 4;   // output length including padding
        char[] out = new char[len];
        int i = 0;
        int index = 0;
        while (i < data.length) {
            boolean trip = false;
            boolean quad = false;
            int val = (0xFF & (int) data[i]);
            val <<= 8;
            if ((i + 1) < data.length) {
                val |= (0xFF & (int) data[i + 1]);
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < data.length) {
                val |= (0xFF & (int) data[i + 2]);
                quad = true;
            }
            // Index 64 is '='. A lone last byte leaves both trip and quad false, so its group ends
            // with two '='.
            out[index + 3] = ALPHABET[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 2] = ALPHABET[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 1] = ALPHABET[val & 0x3F];
            val >>= 6;
            out[index + 0] = ALPHABET[val & 0x3F];
            i += 3;
            index += 4;
        }
        return out;
    }

}

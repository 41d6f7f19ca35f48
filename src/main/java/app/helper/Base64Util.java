/*
 * Base64 with NO_WRAP, so the output has no line breaks; null input gives an empty string or an
 * empty array.
 */
package app.helper;

import android.util.Base64;

/**
 * Base64 编解码 (不换行)
 */
public class Base64Util {
    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encode(String text) {
        return text == null ? "" : encode(text.getBytes());
    }

    public static byte[] decode(String text) {
        return text == null ? new byte[0] : Base64.decode(text, Base64.NO_WRAP);
    }
}

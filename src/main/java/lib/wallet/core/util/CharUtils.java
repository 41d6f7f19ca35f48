package lib.wallet.core.util;

import app.util.AppUtils;

/**
 * The wallet's string, amount and preference helpers (statics of AppUtils) under the name these screens import.
 */
public class CharUtils extends AppUtils {

    /** A full-width character as its half-width form, as text ("Ａ" gives "A"). */
    public static String normalizeChar(char c) {
        if (c == 0x3000) {
            return " ";
        }
        if (c >= 0xFF01 && c <= 0xFF5E) {
            return String.valueOf((char) (c - 0xFEE0));
        }
        return String.valueOf(c);
    }
}

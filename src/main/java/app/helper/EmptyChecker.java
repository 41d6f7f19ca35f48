/*
 * Decides whether values count as empty, at two strengths. isBlank treats text that trims to
 * nothing, or that spells "null" or "undefined" in any letter case, as missing. isEmpty only
 * checks for null or zero length. A TextView is replaced by its text before either check.
 */
package app.helper;

import android.widget.TextView;

import java.util.Collection;
import java.util.Map;
import java.util.Random;

/**
 * 空值判断。isBlank: null，或去掉首尾空白后为 ""、"null"、"undefined" (TextView 看它的文字)；
 * isEmpty: null 或长度为0 (字符串、集合、Map、数组、TextView 的文字)。
 */
public class EmptyChecker {
    public static boolean isBlank(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof TextView) {
            value = ((TextView) value).getText();
        }
        if (value instanceof Collection) {
            return ((Collection) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map) value).isEmpty();
        }
        // Any other type is judged by its string form, so the number 0 is not blank while " NULL "
        // is, and arrays are never blank here.
        String text = String.valueOf(value).trim();
        return text.isEmpty() || "null".equalsIgnoreCase(text) || "undefined".equalsIgnoreCase(text);
    }

    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof TextView) {
            value = ((TextView) value).getText();
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map) value).isEmpty();
        }
        if (value instanceof Object[]) {
            return ((Object[]) value).length == 0;
        }
        // Remaining types fall back to their string form, so a primitive array never counts as
        // empty.
        return String.valueOf(value).length() == 0;
    }

    public static boolean isNotBlank(Object value) {
        return !isBlank(value);
    }

    public static boolean blank(Object value) {
        return isBlank(value);
    }

    /** 文字为空时为 true (AppUtils.isValidText 的调用方据此判定未填写) */
    public static boolean check(String text) {
        return isBlank(text);
    }

    /** length 个取自 chars 的随机字符 (chars 为空时取字母和数字) */
    public static String randomString(int length, String chars) {
        // Null or empty chars falls back to letters and digits, and a length of 0 gives "".
        String pool = isEmpty(chars) ? "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" : chars;
        Random random = new Random();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(pool.charAt(random.nextInt(pool.length())));
        }
        return builder.toString();
    }
}

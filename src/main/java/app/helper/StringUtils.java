/*
 * Adds string helpers on top of the EmptyChecker checks: strict null-or-empty tests, cents-to-yuan
 * and price formatting with BigDecimal, null-tolerant concatenation, and a preference write
 * through AppUtils.
 */
package app.helper;

import app.util.AppUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串的空值判断、金额(分→元)格式化、拼接与偏好设置的写入
 */
public class StringUtils extends EmptyChecker {
    public static boolean isNullOrEmpty(String text) {
        // Unlike isBlank, this counts whitespace or the text "null" as present.
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyText(Object value) {
        return isBlank(value);
    }

    /** 分转元，保留两位小数："12345" → "123.45"；不是数字时原样返回 */
    public static String fenToYuan(String fen) {
        if (isBlank(fen)) {
            return "0.00";
        }
        try {
            // Division keeps two decimals with half-up rounding, so "5" gives "0.05" and "1.005"
            // gives "0.01"; toPlainString avoids scientific notation.
            return new BigDecimal(fen.trim()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    /** 价格文字，两位小数 */
    public static String formatPrice(Object price) {
        if (isBlank(price)) {
            return "0.00";
        }
        try {
            // "3.145" gives "3.15", and the integer 2 gives "2.00".
            return new BigDecimal(String.valueOf(price).trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return String.valueOf(price);
        }
    }

    public static String concat(String text, Object value) {
        // A null part becomes "", never the text "null".
        return (text == null ? "" : text) + (value == null ? "" : value);
    }

    public static void putPreference(String file, String key, String value) {
        AppUtils.putPreference(file, key, value);
    }
}

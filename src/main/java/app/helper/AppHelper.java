package app.helper;

/**
 * 文字整理
 */
public class AppHelper {
    /** null 为 ""，其它去掉首尾空白 */
    public static String format(Object text) {
        return text == null ? "" : String.valueOf(text).trim();
    }
}

/*
 * Adds a preference write, forwarded to AppUtils.putPreference, to the inherited EmptyChecker
 * checks.
 */
package app.helper;

import app.util.AppUtils;

/**
 * 空值判断 (EmptyChecker) 与偏好设置的写入
 */
public class CommonUtil extends EmptyChecker {
    public static void putSharedPreference(String file, String key, String value) {
        AppUtils.putPreference(file, key, value);
    }
}

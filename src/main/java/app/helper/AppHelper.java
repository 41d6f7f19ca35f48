package app.helper;

import android.content.Context;

import app.glide.AppRequestManager;

/**
 * 文字整理与图片加载入口
 */
public class AppHelper {
    /** null 为 ""，其它去掉首尾空白 */
    public static String format(Object text) {
        return text == null ? "" : String.valueOf(text).trim();
    }

    public static AppRequestManager glideWith(Context context) {
        return AccountValidator.with(context);
    }
}

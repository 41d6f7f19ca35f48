/*
 * Holds the display metrics that screens publish, and stays null until a screen assigns it.
 */
package app.helper;

import android.util.DisplayMetrics;

/**
 * 当前屏幕的显示参数，由打开的界面写入
 */
public class ScreenInfo {

    public static DisplayMetrics displayMetrics;
}

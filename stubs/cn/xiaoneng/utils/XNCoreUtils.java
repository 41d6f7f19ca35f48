// Stand-in for the Xiaoneng (Ntalker) chat SDK: its dp to px helper.
package cn.xiaoneng.utils;

import android.content.Context;

public class XNCoreUtils {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

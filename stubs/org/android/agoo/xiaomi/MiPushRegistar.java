// Stand-in for Umeng's Xiaomi push channel (com.umeng.umsdk:xiaomi-umengaccs, not served): no-op.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}

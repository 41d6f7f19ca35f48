// Stand-in for Umeng's Huawei push channel (com.umeng.umsdk:huawei-umengaccs, not served): no-op.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}

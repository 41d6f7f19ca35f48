// Stand-in for AndPermission (com.yanzhenjie:permission 2.0.x, JCenter only): shown before asking again for
// permissions the user turned down once; the executor goes on with the request or cancels it.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}

// Stand-in for AndPermission (com.yanzhenjie:permission 2.0.x): the granted / denied callback.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}

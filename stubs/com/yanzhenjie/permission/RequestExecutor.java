// Stand-in for AndPermission (com.yanzhenjie:permission 2.0.x): handed to a Rationale to continue or cancel a request.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}

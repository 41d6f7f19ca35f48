package com.zaltevio.face.yitufaceverificationsdk.activities;

/** The screen running a liveness session, shown the worker's speed readings. */
public interface ActivityCallbackIf {
    void setDebugSpeedText(String speedString);
}

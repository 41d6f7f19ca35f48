/*
 * Supplies a NativeFacialEngine after init and lets callers set an action mode.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier;

public interface EngineProvider {
    public void init();
    public NativeFacialEngine getEngine();
    public void setActionMode(int mode);
}

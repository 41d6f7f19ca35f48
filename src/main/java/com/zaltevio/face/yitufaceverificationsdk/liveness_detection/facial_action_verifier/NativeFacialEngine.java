/*
 * Covers the facial action engine that ActionSequenceVerifier drives: reset first, then feedFrame
 * followed by getResult for each frame. selectAction picks one of getAvailableActions once the
 * result first reports 1002.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier;

import com.zaltevio.face.nativecode.facial_action.ImageFormat;

import java.util.List;

public interface NativeFacialEngine {
    public void reset();
    public void setTag(String tag);
    public void feedFrame(byte[] data, ImageFormat imageFormat, int frameId, long timestamp);
    public void feedFrameWithTag(byte[] data, ImageFormat imageFormat, int frameId, long timestamp, String tag);
    public void selectAction(int actionCode);
    public byte[] getFrameData(int frameId, boolean isReprocessed);
    public List<Integer> getAvailableActions();
    public void discardAction(int actionCode);
    public ActionResult2 getResult();
    public String getDebugInfo();
}

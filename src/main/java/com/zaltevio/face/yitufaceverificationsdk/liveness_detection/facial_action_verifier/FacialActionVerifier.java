/*
 * Defines the contract between the frame loop and an action verifier. Frames go in through
 * feedFrame, progress comes out through getStatus and getRemainingTime, and feedFrameWithTag and
 * getFrameData reach stored frames. VerifyState codes 1000 to 1002 match the engine result codes
 * that the implementation switches on.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier;

import com.zaltevio.face.nativecode.facial_action.ImageFormat;

public interface FacialActionVerifier {
    public void feedFrame(final byte[] data, final ImageFormat imageFormat, final int frameId, final long timestamp);
    public void feedFrameWithTag(final byte[] data, final ImageFormat imageFormat, final int frameId, final long timestamp, final String tag);
    public byte[] getFrameData(int frameId, boolean includeReprocessed);
    public long getRemainingTime();
    public void resetTimer();
    public VerifyState getStatus();
    public int getCurrentActionCode();
    public boolean isPoseAction();
    public boolean isExpressionAction();

    public String getDebugInfo();

    enum VerifyState {
        START(0),
        PASS(1000),
        FAIL(1001),
        NOT_SURE(1002),
        TIME_OUT(1003);

        public int code;
        VerifyState(int code) {
            this.code = code;
        }
    }
}

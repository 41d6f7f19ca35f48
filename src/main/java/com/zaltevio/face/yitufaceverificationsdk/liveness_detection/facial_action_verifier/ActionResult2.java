package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier;

/** The engine's verdict on the frames so far: 1000 pass, 1001 fail, 1002 not sure yet. */
public class ActionResult2 {
    public int code;

    public ActionResult2(int code) {
        this.code = code;
    }
}

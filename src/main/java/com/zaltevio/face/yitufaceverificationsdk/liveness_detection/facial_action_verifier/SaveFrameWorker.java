/*
 * Wraps one frame and a tag in a task that passes the frame to the verifier's tagged feed. The
 * frame buffer uses it for dropped frames and the verification worker for processed ones. Both
 * submit it to an executor, which runs it as a Runnable rather than as a thread of its own.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier;

import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.datatype.FrameData;

public class SaveFrameWorker extends Thread {
    public FrameData frame;
    public FacialActionVerifier verifier;
    public String tag;

    public SaveFrameWorker(FacialActionVerifier verifier, FrameData frame, String tag) {
        this.frame = frame;
        this.verifier = verifier;
        this.tag = tag;

    }

    @Override
    public void run() {
        if (this.verifier == null) {
            return;
        }

        // Lowers the priority of the executor's pool thread running this task, and it stays
        // lowered for later tasks on that thread.
        Thread.currentThread().setPriority(MIN_PRIORITY);

    // Any exception is logged with the frame id and does not reach the executor.
    try {
            verifier.feedFrameWithTag(this.frame.data, FrameData.imageFormat, this.frame.frameId, this.frame.timestampMillis, this.tag);
        } catch (Exception e) {
            LogUtil.e("SaveFrameWorker", new StringBuilder("failed to save frame, frame id: ").append(this.frame.frameId).toString(), e);
        }
    }
}

/*
 * Passes camera frames from a producer that calls offerFrame to a consumer that calls takeFrame,
 * through a bounded blocking deque that is thinned out as it fills. offerFrame numbers each
 * incoming frame. It keeps the frame only if the fill level allows that number and the clock has
 * not gone back before the construction time. Each frame that does not get in goes to a
 * single-thread executor, which passes it to the verifier's tagged feed under the tag
 * frames_dropped. takeFrame blocks until a frame is available and stamps it with a consecutive
 * index.
 */
package com.zaltevio.face.yitufaceverificationsdk.datatype;

import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.SaveFrameWorker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class FrameBuffer {
    /**
     * Construction time; offerFrame rejects frames while the current clock reads earlier than
     * this.
     */
    public long startTimeMillis = System.currentTimeMillis();
    public LinkedBlockingDeque<FrameData> buffer;
    /**
     * Counts every offered frame, kept or dropped; shouldKeepFrame tests this running number.
     */
    public Long frameCounter = 0L;
    public Long lastFrameCount = 0L;
    /**
     * Next index to assign in takeFrame; it grows only when a frame is taken out.
     */
    public int frameIndex = 0;
    public Object counterLock = new Object();
    public ExecutorService executor;

    public int capacity;

    public FrameBuffer(int capacity) {
        buffer = new LinkedBlockingDeque<>(capacity);
        this.capacity = capacity;
        this.executor = Executors.newFixedThreadPool(1);
    }

    /**
     * Chooses by fill ratio: below half every frame is kept, from half up to 0.8 only even counter
     * values, and at 0.8 and above only multiples of 3. Example with capacity 10 and 6 frames
     * queued: the ratio is 0.6, so counter 7 is dropped and counter 8 kept.
     */
    private boolean shouldKeepFrame(long currentFrameCounter) {
        double bufferRatio = (float)buffer.size() / (float)capacity;
        int reduceRate = 100000;
        if (bufferRatio < 0.5) {
            return true;
        } else if (bufferRatio >= 0.5 && bufferRatio < 0.8) {
            reduceRate = 2; // keep half of them
        } else if (bufferRatio >= 0.8) {
            reduceRate = 3; //keep 1/3
        } else if (bufferRatio >= 0.9) {
            reduceRate = 4; //keep 1/4
        }

        return currentFrameCounter%reduceRate == 0;
    }

    private boolean isClockRegressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime < this.startTimeMillis) {
            LogUtil.w("FrameBuffer", "reject frame: " + currentTime + " < " + this.startTimeMillis + ", remain: " + (this.startTimeMillis - currentTime) + "ms");
            return true;
        }

        return false;
    }

    /**
     * The caller's thread waits here while the deque is empty, and an interrupt surfaces as
     * InterruptedException.
     */
    public FrameData takeFrame() throws InterruptedException {
        FrameData frameData = null;
        if (buffer == null)
            return null;
        try {
            frameData = buffer.take();
            frameData.frameIndex = frameIndex;
            frameIndex += 1;
        } catch(NullPointerException e) {
            LogUtil.e("FrameBuffer", "buffer take: ", e);
        }
        return frameData;
    }

    /**
     * Returns true only when the frame entered the deque. A frame can miss it in three ways: the
     * counter rule rejects it, the clock reads earlier than startTimeMillis, or offer fails
     * because the deque is full.
     */
    public boolean offerFrame(FrameData frameData, FacialActionVerifier facialActionVerifier) throws InterruptedException {
        boolean added = false;
        if (buffer == null)
            return added;
        try {
            frameCounter++;
            boolean keep = shouldKeepFrame(frameCounter);
            boolean regressed = isClockRegressed();
            if (keep && !regressed) {
                added = buffer.offer(frameData);
            } else {
                LogUtil.w("FrameBuffer", "put(): drop a frame: " + frameCounter);
            }

            // Every frame that did not enter the deque, for whatever reason, is still handed to
            // the save task.
            if (!added) {
                this.executor.submit(new SaveFrameWorker(facialActionVerifier, frameData, "frames_dropped"));
            }

        } catch (NullPointerException e) {
            LogUtil.e("FrameBuffer", "buffer put:", e);
        }

        return added;
    }

    /**
     * After buffer is nulled, takeFrame returns null and offerFrame returns false at once.
     */
    public void close() {
        this.executor.shutdownNow();
        this.executor = null;
        buffer = null;
    }
}

/*
 * Runs a consumer thread that takes frames from a FrameBuffer, feeds each to the session's current
 * verifier and then polls its status, so timeout handling runs on every frame. Each pass records
 * timings with ActionTracker. When SAVE_IMAGE is set it hands the frame to a single-thread
 * executor to be kept under frames_processed. When a debug overlay is present it publishes FPS and
 * per-frame time through Metric. The loop stops on interruption, a null verifier or any exception,
 * and the worker then drops its references and shuts its executor down.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier;

import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.Metric;
import com.zaltevio.face.yitufaceverificationsdk.activities.ActivityCallbackIf;
import com.zaltevio.face.yitufaceverificationsdk.backend.ActionTracker;
import com.zaltevio.face.yitufaceverificationsdk.datatype.FrameBuffer;
import com.zaltevio.face.yitufaceverificationsdk.datatype.FrameData;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager.SessionManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FacialActionVerificationWorker extends Thread {
    public FrameBuffer frameBuffer;
    public SessionManager session;
    public ActivityCallbackIf debugOverlay;
    public ExecutorService executor;
    public long loopTimeMillis;
    /**
     * Frames counted in the current one-second window; fps takes this count when the window rolls
     * over.
     */
    public int framesInWindow = 0;
    public int fps = 0;
    public long windowStartMillis = System.currentTimeMillis();

    public FacialActionVerificationWorker(SessionManager session, FrameBuffer frameBuffer, ActivityCallbackIf overlay) {
        this.session = session;
        this.frameBuffer = frameBuffer;
        this.debugOverlay = overlay;
    }

    @Override
    public void run() {
        FrameData data;
        String errorLog = "";
        // The save executor is created inside run, so it exists only while this thread runs.
        executor = Executors.newFixedThreadPool(1);

        while (frameBuffer != null && session != null && !Thread.interrupted()) {
            try {
                // Blocks until a frame arrives. After the buffer is closed this returns null, and
                // the later data.data access ends the loop through the NullPointerException
                // handler.
                data = this.frameBuffer.takeFrame();
                FacialActionVerifier verifier = session.getCurrentVerifier();

                if (verifier == null)
                {
                    LogUtil.e("FacialActionVerificationWorker", "facial action verifier is null");
                    break;
                }
                loopTimeMillis = System.currentTimeMillis();
                // The frame that rolls the window over is not counted: 30 frames inside a window
                // give fps 30, and the next window starts again from 0.
                if (loopTimeMillis - windowStartMillis > 1000L) {
                    fps = framesInWindow;
                    framesInWindow = 0;
                    windowStartMillis = loopTimeMillis;
                } else {
                    framesInWindow++;
                }

                long start = System.currentTimeMillis();
                if (ApplicationParameters.SAVE_IMAGE) {
                    this.executor.submit(new SaveFrameWorker(verifier, data, "frames_processed"));
                }
                verifier.feedFrame(data.data, FrameData.imageFormat, data.frameId, data.timestampMillis);

                long recognizeTime = System.currentTimeMillis() - start;
                ActionTracker.recordFrameTime((int)recognizeTime);
                long starttime2 = System.currentTimeMillis();

                // The returned state is discarded; the call runs for its side effect of applying
                // the timeout.
                verifier.getStatus();
                ActionTracker.recordStatusTime((int)(System.currentTimeMillis() - starttime2));
                if (this.debugOverlay != null) {
                    Metric.insert("verify_debug_info", "FPS", "" + fps);
                    Metric.insert("verify_debug_info", "Per Frame", recognizeTime + "ms");
                    this.debugOverlay.setDebugSpeedText(Metric.getDomainInfo("verify_debug_info"));
                }

            } catch (InterruptedException e) {
                errorLog = "FacialActionVerificationWorker interrupted...";
                break;
            } catch (NullPointerException e) {
                errorLog = "FacialActionVerificationWorker got a null pointer...";
                break;
            } catch (Exception e) {
                LogUtil.e("FacialActionVerificationWorker", "FacialActionVerificationWorker exception...", e);
                break;
            }
        }


        // Exits by interrupt or null pointer are logged here as warnings; other exceptions were
        // already logged as errors inside the loop.
        if (errorLog.length() > 0) {
            LogUtil.w("FacialActionVerificationWorker", errorLog);
        }
        LogUtil.w("FacialActionVerificationWorker", new StringBuilder("worker exit...").append(Thread.currentThread().getId()).append(" this: ").append(this).toString());
        session = null;
        frameBuffer = null;
        debugOverlay = null;
        // shutdown lets a save task already queued run to completion instead of interrupting it.
        executor.shutdown();
        executor = null;
    }
}

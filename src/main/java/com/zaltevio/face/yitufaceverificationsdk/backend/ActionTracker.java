/*
 * Keeps all session state in static fields guarded by the class lock, so one session is tracked
 * per process at a time. initialize must run at the start of each session, because nothing else
 * resets the lists, totals or results. Actions and their outcomes sit in two separate lists kept
 * in call order and matched only by position.
 */
package com.zaltevio.face.yitufaceverificationsdk.backend;

import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.Metric;

import java.util.ArrayList;
import java.util.List;

/**
 * Record of the current liveness session: the actions asked for and their outcomes, per-frame
 * timings and the final result. report() writes the summary to the log and to Metric domain
 * "session_report".
 */
public class ActionTracker {
    /**
     * Entry i pairs with entry i of actionResults.
     */
    private static final List<Integer> actions = new ArrayList<>();
    private static final List<Boolean> actionResults = new ArrayList<>();
    private static long frameTimeTotal;
    private static long statusTimeTotal;
    private static int frames;
    private static boolean liveness;
    private static boolean samePerson;
    private static int similarity;
    private static boolean passed;

    public static synchronized void initialize() {
        actions.clear();
        actionResults.clear();
        frameTimeTotal = 0;
        statusTimeTotal = 0;
        frames = 0;
        liveness = false;
        samePerson = false;
        // -1 means no session result has been recorded yet.
        similarity = -1;
        passed = false;
    }

    public static synchronized void recordAction(int actionType) {
        actions.add(actionType);
    }

    /**
     * A null result is kept and printed as null.
     */
    public static synchronized void recordActionResult(Boolean pass) {
        actionResults.add(pass);
    }

    public static synchronized void recordFrameTime(int millis) {
        // Only this method counts frames; recordStatusTime adds time without counting.
        frames++;
        frameTimeTotal += millis;
    }

    public static synchronized void recordStatusTime(int millis) {
        // Averaged by report over the frame count from recordFrameTime.
        statusTimeTotal += millis;
    }

    public static synchronized void recordSessionResult(boolean isLiveness, boolean isSamePerson,
                                                        int score, boolean isPassed) {
        liveness = isLiveness;
        samePerson = isSamePerson;
        similarity = score;
        passed = isPassed;
    }

    public static synchronized void report() {
        String summary = "actions=" + actions + " results=" + actionResults
                + " liveness=" + liveness + " samePerson=" + samePerson + " similarity=" + similarity
                + " passed=" + passed + " frames=" + frames
                + " avgFrameMs=" + (frames == 0 ? 0 : frameTimeTotal / frames)
                + " avgStatusMs=" + (frames == 0 ? 0 : statusTimeTotal / frames);
        // Replaces the earlier summary under the same key.
        Metric.insert("session_report", "summary", summary);
        LogUtil.i("ActionTracker", summary);
    }
}

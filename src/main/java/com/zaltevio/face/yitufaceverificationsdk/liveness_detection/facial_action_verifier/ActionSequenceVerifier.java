/*
 * Checks one facial action, taken from a one-element candidate list, by feeding frames to a
 * NativeFacialEngine and mapping its result codes onto VerifyState. In START, once the engine
 * reports 1002, it picks an action that the engine offers and that is a candidate, selects it in
 * the engine and moves to NOT_SURE. After that, 1000 ends in PASS, 1001 ends in FAIL and 1002
 * keeps NOT_SURE. A timer started in the constructor ends the attempt in TIME_OUT once
 * timeoutMillis elapse.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier;

import com.zaltevio.face.nativecode.facial_action.ImageFormat;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.configs.FacialActionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Semaphore;

public class ActionSequenceVerifier implements FacialActionVerifier {
    public volatile VerifyState state;

    /**
     * Start of the timing window; Long.MAX_VALUE makes getRemainingTime report the full timeout.
     */
    public long actionStartMillis;

    public int currentActionCode;
    public NativeFacialEngine engine;
    /**
     * Set once PASS, FAIL or TIME_OUT is reached; the state does not change after that.
     */
    public boolean finished;
    public Semaphore semaphore;
    public List<Integer> candidateActions; // actions remain in candidate list
    public long timeoutMillis = 10000; // default value
    public ActionSequenceVerifier(NativeFacialEngine engine, Integer actionCode, Semaphore semaphore, long actionTimeoutMillis, Boolean secondPhase) {
        currentActionCode = 0; // we only verify one specific action at a time
        this.engine = engine;
        // The engine is reset here, before any frame of this verifier reaches it.
        this.engine.reset();
        this.state = VerifyState.START;
        currentActionCode = actionCode;
        this.timeoutMillis = actionTimeoutMillis;
        candidateActions = new ArrayList<>();
        candidateActions.add(actionCode);

        // In a second phase the action code stays 0 until the START step picks one, so
        // isPoseAction and isExpressionAction both return false until then.
        if (secondPhase) {
            currentActionCode = 0; // Set to a default
        }
        this.resetState(semaphore);
    }

    private void resetState(Semaphore semaphore) {
        this.finished = false;
        this.semaphore = semaphore;
        actionStartMillis = System.currentTimeMillis();
    }

    public int getCurrentActionCode() {
        return currentActionCode;
    }

    @Override
    public void feedFrame(byte[] data, ImageFormat imageFormat, int frameId, long timestamp) {
        // After finishing, frames still reach the engine only when SAVE_EXTRA_IMAGE_IN_LAST_ACTION
        // is set.
        if (finished && !ApplicationParameters.SAVE_EXTRA_IMAGE_IN_LAST_ACTION) {
            return;
        }

        // A frame that arrives after the deadline ends the attempt without being passed to the
        // engine.
        if (!finished && getRemainingTime() <= 0L) {
            finished = true;
            this.state = VerifyState.TIME_OUT;
            return;
        }

        this.engine.feedFrame(data, imageFormat, frameId, timestamp);
        ActionResult2 res = this.engine.getResult();
        // When already finished, the frame was fed only so its image is kept; the result is read
        // but ignored.
        if (finished) {
            return;
        }

        // speical handling for 1st stage, select a random action to go on
        if (this.state == VerifyState.START && res.code == 1002) {

            // keep only the available actions that are also candidates
            List<Integer> nextPossibleActions = engine.getAvailableActions();
            // Collects the engine's available actions that match a candidate; with one candidate
            // every entry has the same value.
            List<Integer> optionSet = new ArrayList<>();
            for (int i = 0; i < nextPossibleActions.size(); i++) {
                for (int j = 0; j < candidateActions.size(); j++) {
                    if (nextPossibleActions.get(i) == candidateActions.get(j)) {
                       optionSet.add(nextPossibleActions.get(i));
                    }
                }
            }

            // If the engine offers none of the candidates, the state stays START and the semaphore
            // is not released for this frame.
            if (optionSet.isEmpty()) {
                return;
            }

            // A fresh Random seeded with the time picks among the options; with a single candidate
            // the pick is always that candidate.
            this.currentActionCode = optionSet.get(new Random(System.currentTimeMillis()).nextInt(optionSet.size()));
            this.engine.selectAction(currentActionCode);
            this.state = VerifyState.NOT_SURE;
            if (this.semaphore == null)
                return;
            this.semaphore.release();
        }
        else {
            try {
                // The codes match VerifyState codes: 1000 pass, 1001 fail, 1002 not sure. Any
                // other code leaves the state unchanged.
                switch (res.code) {
                    case 1000:
                        this.finished = true;
                        this.state = VerifyState.PASS;
                        break;
                    case 1001:
                        this.finished = true;
                        this.state = VerifyState.FAIL;
                        break;
                    case 1002:
                        this.state = VerifyState.NOT_SURE;
                        break;
                    default:
                        break;
                }
            }
            finally {
                // Make sure that we always release regardless of what happens in the body
                if (this.semaphore != null) {
                    // Every frame that reaches this branch releases one permit, so a thread
                    // waiting on the semaphore wakes once per processed frame.
                    this.semaphore.release();
                }
            }
        }
    }

    public void feedFrameWithTag(final byte[] data, final ImageFormat imageFormat, final int frameId, final long timestamp, final String tag) {
        this.engine.feedFrameWithTag(data, imageFormat, frameId, timestamp, tag);
    }

    public byte[] getFrameData(int frameId, boolean isReprocessed) {
        return this.engine.getFrameData(frameId, isReprocessed);
    }

    /**
     * Example: with timeoutMillis 10000 and 4000 ms since actionStartMillis, it returns 6000; past
     * 10000 ms it clamps to 0. PASS and TIME_OUT always report 0.
     */
    public long getRemainingTime() {
        switch (state) {
            case START:
            case NOT_SURE:
            case FAIL:
                if (actionStartMillis == Long.MAX_VALUE) return timeoutMillis;
                long remain = timeoutMillis - (System.currentTimeMillis() - actionStartMillis);
                if (remain < 0) remain = 0L;
                return remain;
            case PASS:
            case TIME_OUT:
                return 0L;
            default:
                return 0L;
        }
    }

    public void resetTimer() {
        actionStartMillis = System.currentTimeMillis();
    }

    @Override
    public VerifyState getStatus() {
        if (!finished && getRemainingTime() == 0) {
            finished = true;
            this.state = VerifyState.TIME_OUT;
        }

        if (finished) {
            return this.state;
        }

        long currentTime = System.currentTimeMillis();
        VerifyState currentState = this.state;

        if (currentTime - actionStartMillis < 300 && currentState != VerifyState.START) {
            currentState = VerifyState.NOT_SURE;
        }

        return currentState;
    }

    @Override
    public boolean isPoseAction() {
        // Codes 51 to 54 count as pose actions. The unselected code 0 is neither a pose nor an
        // expression action.
        return this.currentActionCode == FacialActionType.HEAD_DOWN
                || this.currentActionCode == FacialActionType.HEAD_UP
                || this.currentActionCode == FacialActionType.HEAD_LEFT
                || this.currentActionCode == FacialActionType.HEAD_RIGHT;
    }

    @Override
    public boolean isExpressionAction() {
        // Codes 1 to 4 count as expression actions.
        return this.currentActionCode == FacialActionType.EYE_CLOSE
                || this.currentActionCode == FacialActionType.EYE_OPEN
                || this.currentActionCode == FacialActionType.MOUTH_CLOSE
                || this.currentActionCode == FacialActionType.MOUTH_OPEN;
    }

    public String getDebugInfo() {
        return this.engine.getDebugInfo();
    }
}

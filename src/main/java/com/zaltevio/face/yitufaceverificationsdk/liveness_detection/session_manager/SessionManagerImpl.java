/*
 * Runs a liveness session as a chain of randomly chosen facial actions, each checked by its own
 * ActionSequenceVerifier. nextVerifier drives the session: the first call creates a verifier, and
 * each later call adds the finished verifier's state to per-kind counters, asks getLivenessResult
 * whether the session is decided, and if not filters a fresh action sequence to pick the next
 * action. The counters, actionHistory and currentVerifier are shared across calls, so the current
 * verifier should finish before nextVerifier is called again. When shouldTrackResults is false,
 * the tallies stay zero and the result stays UNKNOWN.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager;

import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.configs.FacialActionType;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.backend.ActionSequenceManager;
import com.zaltevio.face.yitufaceverificationsdk.backend.ActionTracker;
import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessResult;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.ActionSequenceVerifier;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.EngineProvider;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Semaphore;

public class SessionManagerImpl implements SessionManager {
    public FacialActionVerifier currentVerifier;   // 当前请求的Verifier
    public Random random = new Random();   // 用于随机生成动作类型的Random对象
    public int passedExpressionCount = 0;  // 表情通过的个数
    public int passedPoseCount = 0; // 姿态通过的个数
    public int failedExpressionCount = 0;  // 表情失败的个数
    public int failedPoseCount = 0;    // 姿态失败的个数
    public int timeoutExpressionCount = 0; // 表情超时的个数
    public int timeoutPoseCount = 0;   // 姿态超时的个数
    public int failedOtherCount = 0;   // 其他动作失败的个数
    public int timeoutOtherCount = 0;    // 其他动作超时的个数
    /**
     * Appended for every verifier created; read to drop repeated actions and the opposite head
     * direction of the last action.
     */
    public List<Integer> actionHistory = new ArrayList<Integer>();   // 用于记录所有请求过的动作类型

    public long startTime = 0; // 只用于首次获取FacialActionVerifier时记录开始的时间
    public LinkedList<FacialActionType> actionQueue = new LinkedList<>();
    public int retryCount = 0;

    public int requiredPassCount; // 通过的动作个数
    public int maxFailureCount; // 最大的失败的动作个数
    public EngineProvider verifierFactory; // 用于生成动作识别器的对象
    /**
     * Handed unchanged to every verifier created here.
     */
    public Semaphore verificationLock; // 控制动作验证线程的

    public final boolean shouldTrackResults; // 决定由Manager内部记录历史结果还是由外部记录，如果为false，则getTotalCount等方法均返回零

    /**
     * 构造函数，初始化传过来的Manager内部参数
     * @param verifierFactory Verifier的工厂类
     * @param requiredPassCount 要求通过动作的个数
     * @param maxFailureCount 最大的失败的动作个数
     * @param verificationLock 控制动作验证线程的
     * @param shouldTrackResults 决定由Manager内部记录历史结果还是由外部记录。如果为false，则getTotalCount、getPassedCount等方法均返回零
     */
    public SessionManagerImpl(EngineProvider verifierFactory,
                              int requiredPassCount, int maxFailureCount,
                              Semaphore verificationLock,
                              boolean shouldTrackResults) {
        // A null factory makes setActionMode throw; the exception is only logged, so the object is
        // still built and the failure shows up later when nextVerifier calls getEngine.
        try {
            this.verifierFactory = verifierFactory;
            this.verifierFactory.setActionMode(requiredPassCount);
        } catch (NullPointerException npe) {
            LogUtil.e(SessionManagerImpl.class.getSimpleName(), "动作比对器为空，请检查是否调用了LivenessDetectionFragment.prepareResource()方法", npe);
        }
        this.requiredPassCount = requiredPassCount;
        this.maxFailureCount = maxFailureCount;
        this.verificationLock = verificationLock;
        this.shouldTrackResults = shouldTrackResults;
    }

    @Override
    public FacialActionVerifier getCurrentVerifier() {
        return currentVerifier;
    }

    @Override
    public FacialActionVerifier.VerifyState getCurrentResult() {
        return currentVerifier == null ? null : currentVerifier.getStatus();
    }

    @Override
    public FacialActionVerifier nextVerifier() {
        // 生成新的一套动作顺序
        List<Integer> actionList = ActionSequenceManager.nextActionSequence();

        // 生成下一个Verifier
        if (currentVerifier == null) {
            startTime = System.currentTimeMillis();
            // The first action is any entry of the sequence, picked uniformly with no exclusions,
            // and its verifier is the only one built with the final flag set to true.
            int nextType = actionList.get(random.nextInt(actionList.size()));
            ActionTracker.recordAction(nextType);
            currentVerifier = new ActionSequenceVerifier(verifierFactory.getEngine(), nextType, verificationLock,
                    10000, true);
            actionHistory.add(nextType);
        } else {
            // With tracking off, a later call skips this whole block and returns the same verifier
            // again instead of building a new one.
            if (shouldTrackResults)  {
                // 记录上一个Verifier的结果
                FacialActionVerifier.VerifyState state = null;
                try {
                    // A PASS whose verifier is neither expression nor pose is not counted
                    // anywhere, while FAIL and TIME_OUT fall back to the other counters; any
                    // remaining state is not counted.
                    state = getCurrentResult();

                    if (state == FacialActionVerifier.VerifyState.PASS) {
                        // 如果通过，记录通过动作的类型
                        if (currentVerifier.isExpressionAction()) {
                            passedExpressionCount ++;
                        } else if (currentVerifier.isPoseAction()){
                            passedPoseCount++;
                        }
                    } else if (state == FacialActionVerifier.VerifyState.FAIL) {
                        // 如果失败，记录失败动作的类型
                        if (currentVerifier.isExpressionAction()) {
                            failedExpressionCount++;
                        } else if (currentVerifier.isPoseAction()){
                            failedPoseCount++;
                        } else {
                            failedOtherCount++;
                        }
                    } else if (state == FacialActionVerifier.VerifyState.TIME_OUT) {
                        // 如果超时，记录超时动作的类型
                        if (currentVerifier.isExpressionAction()) {
                            timeoutExpressionCount++;
                        } else if (currentVerifier.isPoseAction()){
                            timeoutPoseCount++;
                        } else {
                            timeoutOtherCount++;
                        }
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException while reading the state or the action kind stops the
                    // step: null is returned and currentVerifier stays unchanged.
                    return null;
                }

                // 判断当前状态是否通过，失败或超时，以决定是否继续发起新的动作请求
                LivenessResult result = getLivenessResult();
                // A decided result (IS_LIVENESS, TIMEOUT or NOT_LIVENESS) ends the session: null
                // is returned and no further verifier is created.
                if (result != LivenessResult.UNKNOWN) {
                    return null;
                } else {
                    // 通过 将已经使用过的动作排除
                    if (ApplicationParameters.NO_DUPLICATE_ACTION) {
                        // Every action already requested in this session is dropped from the
                        // candidates.
                        for (Integer ac : actionHistory) {
                            removeAction(actionList, ac);
                        }
                    }
                    if(!actionHistory.isEmpty()){
                        // 排除与上一个动作方向相反的动作
                        int lastAction = actionHistory.get(actionHistory.size() - 1);
                        int actionWillBeRemoved = -1;
                        // Example: after HEAD_LEFT, HEAD_RIGHT is removed from the candidates; for
                        // a last action that is not a head turn, -1 is passed instead.
                        if (lastAction == FacialActionType.HEAD_DOWN) {
                            actionWillBeRemoved = FacialActionType.HEAD_UP;
                        } else if (lastAction == FacialActionType.HEAD_UP) {
                            actionWillBeRemoved = FacialActionType.HEAD_DOWN;
                        } else if (lastAction == FacialActionType.HEAD_LEFT) {
                            actionWillBeRemoved = FacialActionType.HEAD_RIGHT;
                        } else if (lastAction == FacialActionType.HEAD_RIGHT) {
                            actionWillBeRemoved = FacialActionType.HEAD_LEFT;
                        }
                        removeAction(actionList, actionWillBeRemoved);
                    }
                    // Applies only when one pass is still needed. If no expression has passed yet,
                    // the four head actions are removed; if no pose has passed yet, the eye and
                    // mouth actions are removed. Example: requiredPassCount 3, two pose passes and
                    // MUST_DO_EXP on, so the last pick comes from the non-head actions that are
                    // left.
                    if (getPassedCount() == requiredPassCount - 1) {
                        if (passedExpressionCount == 0 && ApplicationParameters.MUST_DO_EXP) {
                            removeAction(actionList, FacialActionType.HEAD_DOWN);
                            removeAction(actionList, FacialActionType.HEAD_UP);
                            removeAction(actionList, FacialActionType.HEAD_LEFT);
                            removeAction(actionList, FacialActionType.HEAD_RIGHT);
                        }
                        if (passedPoseCount == 0 && ApplicationParameters.MUST_DO_POSE) {
                            removeAction(actionList, FacialActionType.EYE_CLOSE);
                            removeAction(actionList, FacialActionType.EYE_OPEN);
                            removeAction(actionList, FacialActionType.MOUTH_OPEN);
                            removeAction(actionList, FacialActionType.MOUTH_CLOSE);
                        }
                    }
                    // If the exclusions have emptied the list, Random.nextInt(0) throws
                    // IllegalArgumentException.
                    int nextType = actionList.get(random.nextInt(actionList.size()));
                    actionHistory.add(nextType);
                    ActionTracker.recordAction(nextType);
                    currentVerifier = new ActionSequenceVerifier(verifierFactory.getEngine(), nextType,
                            verificationLock, 10000, false);
                }
            }
        }
        return currentVerifier;
    }

    /**
     * Removes every element matching the given value, duplicates included, and reports whether any
     * was removed.
     */
    private boolean removeAction(List<Integer> actions, Integer actionWillBeRemoved) {
        boolean removed = false;
        for (Iterator iterator = actions.iterator(); iterator.hasNext(); ) {
            Integer action = (Integer) iterator.next();
            if (action == actionWillBeRemoved) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * 返回动作个数
     */
    @Override
    public int getTotalCount() {
        // Sums the three tallies, so a PASS on a verifier that is neither expression nor pose is
        // not counted here.
        return getPassedCount() + getFailedCount() + getTimeoutCount();
    }

    @Override
    public int getPassedCount() {
        return passedExpressionCount + passedPoseCount;
    }

    @Override
    public int getFailedCount() {
        return failedExpressionCount + failedPoseCount + failedOtherCount;
    }

    @Override
    public int getTimeoutCount() {
        return timeoutExpressionCount + timeoutPoseCount + timeoutOtherCount;
    }

    @Override
    public LivenessResult getLivenessResult() {
        if (!shouldTrackResults) {
            return LivenessResult.UNKNOWN;
        }
        // Checks run in this order. Example with requiredPassCount 3 and maxFailureCount 1: 3
        // passes and 1 failure give IS_LIVENESS; 2 passes and 1 timeout give TIMEOUT; 2 passes and
        // 2 failures give NOT_LIVENESS; 2 passes and 1 failure give UNKNOWN.
        if (getPassedCount() >= requiredPassCount && getFailedCount() + getTimeoutCount() <= maxFailureCount) {
            return LivenessResult.IS_LIVENESS;
        } else if (getTimeoutCount() != 0) {
            return LivenessResult.TIMEOUT;
        } else if (getFailedCount() + getTimeoutCount() > maxFailureCount) {
            return LivenessResult.NOT_LIVENESS;
        } else {
            return LivenessResult.UNKNOWN;
        }
    }

    @Override
    public void reset() {

    }
}

/*
 * Declares the contract for stepping through a liveness session one facial action at a time.
 * Callers fetch the current verifier, read its verify state, ask for the next one, and read the
 * pass, fail and timeout tallies plus the overall LivenessResult.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager;

import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessResult;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier;

public interface SessionManager {
    /**
     * 返回当前的Verifier
     */
    FacialActionVerifier getCurrentVerifier();

    /**
     * 返回当前Verifier的验证状态，当前没有Verifier时返回null
     */
    FacialActionVerifier.VerifyState getCurrentResult();

    /**
     * 下一个action
     */
    FacialActionVerifier nextVerifier();

    /**
     * 返回动作总个数
     */
    int getTotalCount();

    /**
     * 返回通过数量
     */
    int getPassedCount();

    /**
     * 返回失败数量
     */
    int getFailedCount();

    /**
     * 返回动作超时数量
     */
    int getTimeoutCount();

    /**
     * 返回采集结果
     */
    LivenessResult getLivenessResult();

    /**
     * 重置管理器内部参数
     */
    void reset();
}

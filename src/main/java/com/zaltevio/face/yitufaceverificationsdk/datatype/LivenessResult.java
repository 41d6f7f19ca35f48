/*
 * Lists the outcomes of a liveness check: live, not live, timed out or unknown.
 */
package com.zaltevio.face.yitufaceverificationsdk.datatype;

public enum LivenessResult{
    IS_LIVENESS,
    NOT_LIVENESS,
    TIMEOUT,
    UNKNOWN,
}

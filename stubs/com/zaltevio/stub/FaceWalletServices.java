// Stand-in for the wallet gateway's face service 1006_0001_36 (liveness attempts left today), installed by
// WalletGateway.start(): a user can do a face check once the face service holds the photo registered for
// their user number, as many times as the user's record allows (SBZS, LIVENESS_PER_DAY unless set); the
// attempts used are kept on the record (SBCS), which the authentication query 1006_0001_08 answers from.
package com.zaltevio.stub;

import com.evvinia.sdkwallet.stub.WalletGateway;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceWalletServices {
    public static final int LIVENESS_PER_DAY = 3;

    private final WalletGateway gateway;
    private final FaceServer faces;

    private FaceWalletServices(WalletGateway gateway, FaceServer faces) {
        this.gateway = gateway;
        this.faces = faces;
    }

    public static FaceWalletServices install(WalletGateway gateway, FaceServer faces) {
        FaceWalletServices services = new FaceWalletServices(gateway, faces);
        gateway.handlers.put("1006_0001_36_00003_02", services::queryLiveTotal);
        return services;
    }

    /** Each query that opens a liveness check uses one of the user's attempts. */
    JSONObject queryLiveTotal(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = sessionUser(call);
        JSONObject user = gateway.user("YHBH", userNo);
        long allowedTimes = user.optLong("SBZS", LIVENESS_PER_DAY);
        long used = user.optLong("SBCS", 0);
        boolean allowed = faces.isRegistered(userNo) && used < allowedTimes;
        if (allowed) {
            user.put("SBCS", ++used);
        }
        return new JSONObject().put("YHBH", userNo).put("SFRZ", allowed ? "1" : "0")
                .put("SBZS", allowedTimes).put("SBCS", used);
    }

    private String sessionUser(WalletGateway.Call call) {
        String userNo = call.sessionId == null ? null : gateway.sessions.get(call.sessionId);
        if (userNo == null || gateway.user("YHBH", userNo) == null) {
            throw new WalletGateway.Fail("10004", "会话已失效，请重新登录");
        }
        return userNo;
    }
}

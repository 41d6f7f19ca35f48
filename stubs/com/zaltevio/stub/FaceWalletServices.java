// Stand-in for the wallet gateway's face services, which the wallet gateway stand-in does not
// answer: 1006_0001_08 (authentication query: may this user do a face check, is the ID photo
// registered) and 1006_0001_36 (liveness attempts left today). Installed into a running
// WalletGateway; a user can do a face check once the face service holds the photo registered
// for their user number, LIVENESS_PER_DAY times a day.
package com.zaltevio.stub;

import com.evvinia.sdkwallet.stub.WalletGateway;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FaceWalletServices {
    public static final int LIVENESS_PER_DAY = 3;

    private final WalletGateway gateway;
    private final FaceServer faces;
    private final Map<String, Integer> livenessUsed = new ConcurrentHashMap<>();

    private FaceWalletServices(WalletGateway gateway, FaceServer faces) {
        this.gateway = gateway;
        this.faces = faces;
    }

    public static FaceWalletServices install(WalletGateway gateway, FaceServer faces) {
        FaceWalletServices services = new FaceWalletServices(gateway, faces);
        gateway.handlers.put("1006_0001_08_00003_02", services::authenticationQuery);
        gateway.handlers.put("1006_0001_36_00003_02", services::queryLiveTotal);
        return services;
    }

    JSONObject authenticationQuery(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = sessionUser(call);
        String registered = faces.isRegistered(userNo) ? "1" : "0";
        return new JSONObject().put("YHBH", userNo).put("SFRZ", registered).put("SFSC", registered).put("SBZT", "0");
    }

    /** Each query that opens a liveness check uses one of the day's attempts. */
    JSONObject queryLiveTotal(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = sessionUser(call);
        int used = livenessUsed.getOrDefault(userNo, 0);
        boolean allowed = faces.isRegistered(userNo) && used < LIVENESS_PER_DAY;
        if (allowed) {
            livenessUsed.put(userNo, ++used);
        }
        return new JSONObject().put("YHBH", userNo).put("SFRZ", allowed ? "1" : "0")
                .put("SBZS", LIVENESS_PER_DAY).put("SBCS", used);
    }

    private String sessionUser(WalletGateway.Call call) {
        String userNo = call.sessionId == null ? null : gateway.sessions.get(call.sessionId);
        if (userNo == null || gateway.user("YHBH", userNo) == null) {
            throw new WalletGateway.Fail("10004", "会话已失效，请重新登录");
        }
        return userNo;
    }
}

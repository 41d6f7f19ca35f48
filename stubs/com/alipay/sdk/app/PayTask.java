// Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android, vendor SDK, not served): a plain
// stand-in with no Alipay app or server behind it, so every payment comes back unpaid (6001, user
// cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}

/*
 * Fixed pair holding the integrator's WeChat app id and app name. Both are set by the constructor,
 * neither has a setter, and each is returned exactly as passed, null included.
 */
package com.evvinia.sdkwallet.facade;

/**
 * 接入方的微信支付参数：微信 AppId 与应用名
 */
public class TlWxPayParams {
    private String merchantWxAppId;
    private String merchantAppName;

    public TlWxPayParams(String merchantWxAppId, String merchantAppName) {
        this.merchantWxAppId = merchantWxAppId;
        this.merchantAppName = merchantAppName;
    }

    public String getMerchantWxAppId() {
        return merchantWxAppId;
    }

    public String getMerchantAppName() {
        return merchantAppName;
    }
}

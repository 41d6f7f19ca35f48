/*
 * Only declares callbacks. The order and thread in which they are called depend on the SDK code
 * that holds the delegate.
 */
package com.evvinia.sdkwallet.facade;

/**
 * 接入方实现的回调：SDK 需要登录信息时调 onLogin (接入方随后调 TlWalletSdk.verifyWallet)，
 * 其余为加载框与结果通知。
 */
public interface WalletVerifyDelegate {
    void onLogin();

    void onStartLoading();

    void onDismissLoading();

    void onSuccess(int code, String message);

    void onError(int code, String message);
}

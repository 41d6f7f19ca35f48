// Stand-in for Umeng Push (com.umeng.umsdk:push, not served): the result of PushAgent.register.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}

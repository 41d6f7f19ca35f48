// Stand-in for Umeng Push (com.umeng.umsdk:push, not served): a plain stand-in that registers at
// once with a local device token and keeps the click handler.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengNotificationClickHandler notificationClickHandler;
    private String registrationId;
    private boolean started;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        // This stub answers at once with a token derived from the package name, so every install
        // shares it; Umeng Push gets its token from its servers asynchronously.
        if (registrationId == null) registrationId = UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString();
        if (callback != null) callback.onSuccess(registrationId);
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void onAppStart() {
        started = true;
    }
}

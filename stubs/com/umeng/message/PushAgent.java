// Stand-in for Umeng Push (com.umeng.umsdk:push, Umeng's own repository): a plain push agent with no server;
// onAppStart only records that the app was opened.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;
    private int appStarts;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void onAppStart() {
        appStarts++;
    }
}

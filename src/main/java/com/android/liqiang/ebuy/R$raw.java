/*
 * Maps raw resource names to int IDs. A caller passes one to Resources.openRawResource to get an
 * InputStream over the file's bytes as packaged. The class has only constants, so no call order
 * matters.
 */
package com.android.liqiang.ebuy;

/**
 * Raw resource IDs use type byte 0x10. Entries run from 0 (about_evvinia) to 0x17 (xnsdkconfig),
 * giving 24 IDs in name order. Classes compiled against these constants keep their own copies of
 * the values.
 */
public final class R$raw {
    public static final int about_evvinia = 0x7f100000;
    public static final int about_evvinia_down = 0x7f100001;
    public static final int beep = 0x7f100002;
    public static final int codehash = 0x7f100003;
    public static final int emoji = 0x7f100004;
    public static final int modelhash = 0x7f100005;
    public static final int music = 0x7f100006;
    public static final int oliveapp_face_model2 = 0x7f100007;
    /**
     * The thirteen oliveapp_step_hint_* entries, 0x08 to 0x14, are numbered by name, so headdown
     * (0x0a) comes before headleft (0x0b). The IDs follow no sequence of steps, and each hint has
     * to be chosen by its own constant.
     */
    public static final int oliveapp_step_hint_eyeclose = 0x7f100008;
    public static final int oliveapp_step_hint_getready = 0x7f100009;
    public static final int oliveapp_step_hint_headdown = 0x7f10000a;
    public static final int oliveapp_step_hint_headleft = 0x7f10000b;
    public static final int oliveapp_step_hint_headright = 0x7f10000c;
    public static final int oliveapp_step_hint_headshake = 0x7f10000d;
    public static final int oliveapp_step_hint_headup = 0x7f10000e;
    public static final int oliveapp_step_hint_mouthopen = 0x7f10000f;
    public static final int oliveapp_step_hint_nextaction = 0x7f100010;
    public static final int oliveapp_step_hint_notuser = 0x7f100011;
    public static final int oliveapp_step_hint_timeout = 0x7f100012;
    public static final int oliveapp_step_hint_verificationfail = 0x7f100013;
    public static final int oliveapp_step_hint_verificationpass = 0x7f100014;
    public static final int qrcode = 0x7f100015;
    public static final int xnemoji = 0x7f100016;
    public static final int xnsdkconfig = 0x7f100017;
}

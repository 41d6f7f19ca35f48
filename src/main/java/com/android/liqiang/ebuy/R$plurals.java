/*
 * Holds one plurals ID, 0x7f0f0000: type byte 0x0f, entry 0.
 */
package com.android.liqiang.ebuy;

public final class R$plurals {
    public static final int yitu_camera_pref_camera_timer_entry = 0x7f0f0000;
}

package com.zaltevio.camerasdk.ui;

/** The self-timer choice; the controls listen for the chosen countdown. */
public class CountdownTimerPopup {
    public interface CountdownListener {
    }
}

package com.zaltevio.camerasdk.ui;

/** Shows the state of an auto focus: running, then focused or not. */
public interface FocusIndicator {
    void showStart();

    void showSuccess(boolean timeout);

    void showFail(boolean timeout);

    void clear();
}

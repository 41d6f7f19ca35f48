package com.zaltevio.camerasdk.ui;

/** What the settings icons report to: the screen part that shows the focus and zoom state. */
public interface UiCallbacks {
}

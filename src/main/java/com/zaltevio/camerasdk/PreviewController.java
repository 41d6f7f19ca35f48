package com.zaltevio.camerasdk;

/** What the preview reports to its screen: a capture starting or ending, the device turned over. */
public class PreviewController {
    public interface Listener {
        void onCaptureStateChanged(boolean capturing);

        void onDeviceFlip();
    }
}

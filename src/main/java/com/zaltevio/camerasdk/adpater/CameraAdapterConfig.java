package com.zaltevio.camerasdk.adpater;

/** Device adaptations the camera UI follows; zoom is off on devices whose zoom misbehaves. */
public class CameraAdapterConfig {
    public static boolean zoomDisabled = false;
}

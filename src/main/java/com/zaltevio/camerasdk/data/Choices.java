package com.zaltevio.camerasdk.data;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/** What the open camera supports: its flash modes and the cameras to switch between. */
public class Choices {
    public final List<String> flashModes = new ArrayList<>();
    public final int cameraCount;

    public Choices(Camera.Parameters parameters, int cameraCount) {
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null) {
            flashModes.addAll(modes);
        }
        this.cameraCount = cameraCount;
    }
}

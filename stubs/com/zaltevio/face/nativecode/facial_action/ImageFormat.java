// Stand-in for the image-format descriptor of the face SDK's native facial_action library (JNI):
// the size, rotation and flip of the NV21 camera frames the engine reads.
package com.zaltevio.face.nativecode.facial_action;

public class ImageFormat {
    public final int width;
    public final int height;
    public final int rotation;
    public final boolean flip;

    public ImageFormat(int width, int height, int rotation, boolean flip) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.flip = flip;
    }
}

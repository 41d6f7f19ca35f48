// Stand-in for the native facial_action library's FaceCropper (JNI): describes the preview frames
// and the face crop the engine works on (crop size, width share and top of the face area).
package com.zaltevio.face.nativecode.facial_action;

public class FaceCropper extends ImageFormat {
    public final int cropWidth;
    public final int cropHeight;
    public final float widthPercent;
    public final float verticalTopPercent;
    public final int horizontalMargin;

    public FaceCropper(int previewWidth, int previewHeight, int cropWidth, int cropHeight,
                       float widthPercent, float verticalTopPercent, int rotation,
                       int horizontalMargin, boolean flip) {
        super(previewWidth, previewHeight, rotation, flip);
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.widthPercent = widthPercent;
        this.verticalTopPercent = verticalTopPercent;
        this.horizontalMargin = horizontalMargin;
    }

    /** The face area of the frame as {left, top, right, bottom} in frame pixels. */
    public int[] faceArea() {
        int w = Math.max(2, (int) (width * Math.min(1f, widthPercent)) - 2 * Math.min(horizontalMargin, width / 4));
        int h = Math.min(height, w * cropHeight / Math.max(1, cropWidth));
        int left = (width - w) / 2;
        int top = Math.min(height - h, (int) (height * verticalTopPercent));
        return new int[] {left, top, left + w, top + h};
    }
}

// Stand-in for the OliveApp detector SDK's ImageProcessParameter: how camera frames are cropped
// and turned before detection.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

public class ImageProcessParameter {
    public final boolean shouldFlip;
    public final float faceWidthPercent;
    public final float faceVerticalTopPercent;
    public final int preRotationDegree;

    public ImageProcessParameter(boolean shouldFlip, float faceWidthPercent, float faceVerticalTopPercent, int preRotationDegree) {
        this.shouldFlip = shouldFlip;
        this.faceWidthPercent = faceWidthPercent;
        this.faceVerticalTopPercent = faceVerticalTopPercent;
        this.preRotationDegree = preRotationDegree;
    }
}

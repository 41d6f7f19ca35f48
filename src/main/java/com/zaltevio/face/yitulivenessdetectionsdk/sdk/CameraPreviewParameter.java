/*
 * Mutable holder of camera preview settings: horizontal and vertical flip, aspect ratio, maximum
 * preview width and whether to use the back camera. The setters store their values without any
 * validation.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

public class CameraPreviewParameter {
    public boolean mHorizontalFlip = false;
    public boolean mVerticalFlip = false;
    /**
     * 4.0f / 3 is float division, so the default is about 1.333.
     */
    public float mAspectRatio = 4.0f / 3;
    public int mMaxWidth = 1280;

    /**
     * Starts as false; setUseBackCamera writes this same field and isUseBackCamera reads it.
     */
    public boolean isUseBackCamera = false;

    public void setPreviewFlip(boolean horizontalFilp, boolean verticalFilp){
        mHorizontalFlip = horizontalFilp;
        mVerticalFlip = verticalFilp;
    }

    public void setMaxCameraPreviewWidth(int maxWidth){
        mMaxWidth = maxWidth;
    }

    public void setPreviewAspectRatio(float aspectRatio){
        mAspectRatio = aspectRatio;
    }

    public void setUseBackCamera(boolean useBackCamera){
        isUseBackCamera = useBackCamera;
    }

    public float getPreviewAspectRatio(){
        return mAspectRatio;
    }

    public boolean isPreviewHorizontalFlip(){
        return mHorizontalFlip;
    }

    public boolean isPreviewVerticalFlip(){
        return mVerticalFlip;
    }

    public boolean isUseBackCamera() {
        return isUseBackCamera;
    }

    public int getMaxPreviewWidth(){
        return mMaxWidth;
    }
}

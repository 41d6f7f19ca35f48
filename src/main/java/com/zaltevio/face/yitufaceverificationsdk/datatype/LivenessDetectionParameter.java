/*
 * Holds the settings for a liveness session: pair verification mode, liveness mode, pass and fail
 * thresholds, preview width, aspect ratio, flips and camera choice. The four-argument constructor
 * checks its inputs and throws IllegalArgumentException for any it refuses. Most setters store
 * values unchecked; only setMinPass and setMaxFail validate. setImageProcessParameter writes
 * static fields of ApplicationParameters instead of this object.
 */
package com.zaltevio.face.yitufaceverificationsdk.datatype;

import com.zaltevio.face.utilities.configs.ApplicationParameters;

public class LivenessDetectionParameter {
    /**
     * Default 1; the constructor accepts only 0 to 4.
     */
    public int pairVerificationMode = 1;
    //    0: close liveness detection
    public int livenessDetectionMode = 1;
    public int minPass = 3;//at least how many pass can close.
    /**
     * Failures tolerated; setMaxFail accepts 0 to 3, and minPass plus maxFail may not exceed 4.
     */
    public int maxFail = 1;

    public int maxPreviewWidth = 1280;
    /**
     * Width over height, 4:3 by default, about 1.333.
     */
    public float aspectRatio = (float) 4 / (float) 3;

    public boolean previewHorizontalFlip = false;
    public boolean previewVerticalFlip = false;
    public boolean backCamera = false;

    /**
     * A pairVerificationMode outside 0..4, or a livenessDetectionMode other than 1, is rejected.
     * minPass and maxFail are validated and
     * stored only when livenessDetectionMode is nonzero. Otherwise the defaults of 3 and 1 stay.
     */
    public LivenessDetectionParameter(int pairVerificationMode, int livenessDetectionMode, int minPass, int maxFail) throws IllegalArgumentException {
        // Only mode 1 is accepted; 0 and every other value throw, with different messages.
        if (livenessDetectionMode != 1) {
            if (livenessDetectionMode == 0) {
                throw new IllegalArgumentException("Do not support turnning off livenessDetection yet");
            } else {
                throw new IllegalArgumentException("Invalid livenessDetectionMode value");
            }
        }

        if ((pairVerificationMode >= 0)&&(pairVerificationMode <= 4)){
            this.pairVerificationMode = pairVerificationMode;
        }else{
            throw new IllegalArgumentException("Invalid pair verification mode parameter: " + pairVerificationMode);
        }

        this.livenessDetectionMode = livenessDetectionMode;
        if (livenessDetectionMode != 0) {
            setPassAndFailLimits(minPass, maxFail);
        }
    }
    /**
     * The sum is checked before either setter runs, so minPass 3 with maxFail 2 (sum 5) throws and
     * stores nothing. If the sum passes but setMaxFail then refuses its value, minPass has already
     * been stored.
     */
    private void setPassAndFailLimits(int minPass, int maxFail) throws IllegalArgumentException {
        if (((minPass+maxFail) > 4)){
            throw new IllegalArgumentException("minPass + maxFail > 4");
        }
        setMinPass(minPass);
        setMaxFail(maxFail);
    }
    public float getAspectRatio() {
        return aspectRatio;
    }

    public int getLivenessDetectionMode() {
        return livenessDetectionMode;
    }

    public int getMaxFail() {
        return maxFail;
    }

    public int getMaxPreviewWidth() {
        return maxPreviewWidth;
    }

    public int getMinPass() {
        return minPass;
    }

    public int getPairVerificationMode() {
        return pairVerificationMode;
    }

    public boolean isPreviewHorizontalFlip() {
        return previewHorizontalFlip;
    }

    public boolean isPreviewVerticalFlip() {
        return previewVerticalFlip;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setCameraPreviewFlip(boolean horizontal, boolean vertical) {
        this.previewHorizontalFlip = horizontal;
        this.previewVerticalFlip = vertical;
    }
    /**
     * These values are process-wide statics, so the last call made through any instance wins.
     */
    public void setImageProcessParameter (int faceImageCropWidth,
                                          int faceImageCropHeight,
                                          float faceCropWidthPercent,
                                          float faceVerticalTopPercent,
                                          int preRotationDegree,
                                          boolean faceImageShouldFlip){
        ApplicationParameters.FACE_IMAGE_CROP_WIDTH = faceImageCropWidth;
        ApplicationParameters.FACE_IMAGE_CROP_HEIGHT = faceImageCropHeight;
        ApplicationParameters.FACE_CROP_WIDTH_PERCENT = faceCropWidthPercent;
        ApplicationParameters.FACE_VERTICAL_TOP_PERCENT = faceVerticalTopPercent;
        ApplicationParameters.PRE_ROTATION_DEGREE = preRotationDegree;
        ApplicationParameters.FACE_IMAGE_SHOULD_FLIP = faceImageShouldFlip;
    }
    /**
     * Stores the value without the check the constructor applies.
     */
    public void setLivenessDetectionMode(int livenessDetectionMode) {
        this.livenessDetectionMode = livenessDetectionMode;
    }

    /**
     * Out-of-range values throw and leave the previous value in place.
     */
    public void setMaxFail(int maxFail) throws IllegalArgumentException {
        if ((maxFail <= 3) && (maxFail >= 0)){
            this.maxFail = maxFail;
        }
        else throw new IllegalArgumentException("invalid maxFail value: " + maxFail);
    }

    public void setMaxPreviewWidth(int maxPreviewWidth) {
        this.maxPreviewWidth = maxPreviewWidth;
    }

    /**
     * Only 2, 3 and 4 are stored. A value of 1 passes the outer range check but is refused by the
     * inner one, and anything outside 1 to 4 gets the generic message.
     */
    public void setMinPass(int minPass) throws IllegalArgumentException {
        if ((minPass<= 4) && (minPass >= 1)) {
            // not supporting 1 pass for now.
            if (minPass < 2) throw new IllegalArgumentException("donot support minPass less than 2 now");
            this.minPass = minPass;
        }
        else throw new IllegalArgumentException("invalid minPass value: " + minPass);
    }

    /**
     * Stores the value without the 0 to 4 check the constructor applies.
     */
    public void setPairVerificationMode(int pairVerificationMode) {
        this.pairVerificationMode = pairVerificationMode;
    }

    public void setUseBackCamera(boolean enable) {
        backCamera= enable;
    }

    public boolean useBackCamera() {
        return backCamera;
    }
}

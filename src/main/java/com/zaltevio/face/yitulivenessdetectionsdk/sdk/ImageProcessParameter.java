/*
 * Validated image-processing settings: a flip flag, a crop width fraction, a vertical offset
 * fraction and a pre-rotation angle. The constructor throws IllegalArgumentException for
 * out-of-range values. An offset that is too large for the crop is only logged as a warning.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

import com.zaltevio.face.utilities.utils.LogUtil;

public class ImageProcessParameter {
    public static final String TAG = "YituImageParameter";
    public boolean shouldFlip;
    public float cropWidthPercent;
    public float verticalOffsetPercent;
    public int preRotationDegree;

    public ImageProcessParameter(boolean shouldFlip, float cropWidthPercent,
                                 float verticalOffsetPercent, int preRotationDegree)
            throws IllegalArgumentException
    {
        // Accepts cropWidthPercent in (0, 1]: zero is rejected and exactly 1 is allowed.
        if(cropWidthPercent<=0 || cropWidthPercent>1){
            throw new IllegalArgumentException("cropWidthPercent应当在[0,1)区间");
        }

        // The offset accepts the closed range [0, 1].
        if(verticalOffsetPercent<0 || verticalOffsetPercent>1){
            throw new IllegalArgumentException("verticalOffsetPercent应当在(0,1]区间");
        }

        // Only quarter turns pass; for example, 45 or -90 throws.
        if(preRotationDegree!=0 && preRotationDegree!=90
                && preRotationDegree!=180 && preRotationDegree!=270){
            throw new IllegalArgumentException("preRotationDegree 应当是 0 90 180 270");
        }

        // Warns when the offset exceeds 1 - cropWidthPercent. For example, crop 0.6 with offset
        // 0.5 gives 0.2 < 0.25, which is logged, but construction still succeeds.
        if((1-cropWidthPercent)/2f < verticalOffsetPercent/2f){
            LogUtil.w(TAG, "verticalOffsetPercent太大，人脸框超出图片范围");
        }

        this.shouldFlip = shouldFlip;
        this.cropWidthPercent = cropWidthPercent;
        this.verticalOffsetPercent = verticalOffsetPercent;
        this.preRotationDegree = preRotationDegree;
    }

    public boolean isShouldFlip(){
        return shouldFlip;
    }

    public float getCropWidthPercent(){
        return cropWidthPercent;
    }

    public float getVerticalOffsetPercent(){
        return verticalOffsetPercent;
    }

    public int getPreRotationDegree(){
        return preRotationDegree;
    }
}

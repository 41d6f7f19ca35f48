package app.transform;

import android.graphics.Bitmap;

/**
 * 图像变换
 */

public interface BitmapTransform {

    /**
     * 变换图像
     */
    Bitmap transform(Bitmap source);
}

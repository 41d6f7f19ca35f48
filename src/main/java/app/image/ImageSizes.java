/*
 * Static size arithmetic for decoding and showing images. maxSize comes from the GL texture limit
 * when the class loads, and getTargetSize works out the pixels an ImageView wants. The other
 * methods turn a source size and a target size into a subsample factor or a float scale.
 */
package app.image;

import android.opengl.GLES10;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.loader.ImageViewTarget;
import app.loader.Target2;
import app.loader.model.ScaleType;
import app.loader.model.Size;

/**
 * 图片大小
 */
public final class ImageSizes {


    /**
     * Takes the ceiling of each side over maxSize and keeps the larger; 5000x3000 against
     * 2048x2048 gives ceil(2.44)=3 and ceil(1.46)=2, so 3.
     */
    public static int getSampleRatio( Size size) {
        int photoWidth = size.width;
        int photoHeight = size.height;
        Size maxSize = ImageSizes.maxSize;
        int targetWidth = maxSize.width;
        int targetHeight = maxSize.height;

        int widthRatio = (int) Math.ceil((float) photoWidth / targetWidth);
        int heightRatio = (int) Math.ceil((float) photoHeight / targetHeight);
        return Math.max(widthRatio, heightRatio);
    }

    public static float computeScale( Size from,
            Size to,  ScaleType scaleType,  boolean stretch) {
        int fromWidth = from.width;
        int fromHeight = from.height;

        int toWidth = to.width;
        int toHeight = to.height;

        float widthRatio = (float) fromWidth / toWidth;
        float heightRatio = (float) fromHeight / toHeight;

        int newWidth = toWidth;
        int newHeight = toHeight;

        // FIT_INSIDE keeps the target width when the width ratio is the larger one, and CROP keeps
        // it when it is the smaller; 1000x500 into 400x400 (ratios 2.5 and 1.25) gives 400x200 for
        // FIT_INSIDE and 800x400 for CROP.
        if (scaleType == ScaleType.FIT_INSIDE && widthRatio >= heightRatio
                || scaleType == ScaleType.CROP && widthRatio < heightRatio) {
            newHeight = (int) (fromHeight / widthRatio);
        } else {
            newWidth = (int) (fromWidth / heightRatio);
        }

        float scale = 1;
        // Without stretch the scale can only shrink (400x200 from 1000x500 gives 0.4). With
        // stretch it can also enlarge: 100x100 into 400x400 gives 4 instead of 1.
        if (!stretch) {
            if (newWidth < fromWidth && newHeight < fromHeight) {
                scale = newWidth / (float) fromWidth;
           }
        } else {
           if (newWidth != fromWidth && newHeight != fromHeight) {
                scale = newWidth / (float) fromWidth;
             }
        }
        return scale;
    }


    public static int calculateInSampleSize( Size from,
                                            Size to,  ScaleType scaleType,  boolean smallerOnly) {
        int fromWidth = from.width;
        int fromHeight = from.height;

        int toWidth = to.width;
        int toHeight = to.height;

        // Both ratios are integer divisions made before the switch, so a zero side in to throws
        // ArithmeticException.
        int widthRatio = fromWidth / toWidth;
        int heightRatio = fromHeight / toHeight;

        int inSampleSize = 1;
        switch (scaleType) {
            case FIT_INSIDE:
                if (smallerOnly) {
                    // Halves the source until neither side is still at least twice the target;
                    // 4000x3000 into 1000x1000 gives 2, then 4. The CROP loop needs both sides, so
                    // it stops at 2.
                    for (; fromWidth / 2 >= toWidth || fromHeight / 2 >= toHeight; inSampleSize *= 2) {
                        fromWidth /= 2;
                        fromHeight /= 2;
                    }
                } else {
                    // Without smallerOnly the plain ratios are used: max(4, 3) = 4 here, and CROP
                    // takes the min, 3. A 0 from a source smaller than the target is clamped to 1.
                    inSampleSize = Math.max(widthRatio, heightRatio);
                }
                break;
            case CROP:
                if (smallerOnly) {
                    for (; fromWidth / 2 >= toWidth && fromHeight / 2 >= toHeight; inSampleSize *= 2) {
                        fromWidth /= 2;
                        fromHeight /= 2;
                    }
                } else {
                    inSampleSize = Math.min(widthRatio, heightRatio);
                }
                break;
        }
        return inSampleSize < 1 ? 1 : inSampleSize;
    }


    /**
     * The target must be an ImageViewTarget, or this cast throws.
     */
    public static Size getTargetSize( Target2 target,  Size size) {
       int width = 0;
       ImageViewTarget imageViewTarget = (ImageViewTarget) target;
        ImageView imageView = imageViewTarget.imageViewRef
                .get();
        if (imageView != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Each side tries the measured size, then the layout value, then the view's max
            // dimension. Non-positive results fall through, so MATCH_PARENT and WRAP_CONTENT
            // values are never used.
            boolean widthKnown = imageViewTarget.useMeasuredSize && params != null && params.width != ViewGroup.LayoutParams.WRAP_CONTENT;
             width = widthKnown ? imageView.getWidth() : 0;
            if (width <= 0 && params != null) width = params.width; // Layout parameters
            if (width <= 0) width = ImageViewTarget.getMaxDimension(imageView, "mMaxWidth"); // Check maxWidth parameter
        }
        // A cleared view reference, or no positive value, leaves this side taken from size.
        int finalWidth = width > 0 ? width : size.width;

        int height = 0;
        ImageView imageView2 = imageViewTarget.imageViewRef
                .get();
        if (imageView2 != null) {
            ViewGroup.LayoutParams params = imageView2.getLayoutParams();
            boolean heightKnown = imageViewTarget.useMeasuredSize && params != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT;
             height = heightKnown ? imageView2.getHeight() : 0;
            if (height <= 0 && params != null) height = params.height; // Layout parameters
            if (height <= 0) height = ImageViewTarget.getMaxDimension(imageView2, "mMaxHeight"); // Check maxHeight parameter
        }
        int finalHeight = height > 0 ? height : size.height;
        return new Size(finalWidth, finalHeight);
    }




    public static Size maxSize;


    static {
        int[] maxTextureSize = new int[1];
        // The 2048 floor means a smaller reported limit, or a zero left in the array, still gives
        // 2048x2048.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        int max = Math.max(maxTextureSize[0], 2048);
        maxSize = new Size(max, max);
    }
}

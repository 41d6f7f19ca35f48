package app.loader;

import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 以 ImageView 为目标，只弱引用视图
 */
public class ImageViewTarget implements Target2 {

    public final Reference<ImageView> imageViewRef;
    /** Whether the view's measured width and height may be used as the target size. */
    public final boolean useMeasuredSize;

    public ImageViewTarget(ImageView imageView, boolean useMeasuredSize) {
        this.imageViewRef = new WeakReference<ImageView>(imageView);
        this.useMeasuredSize = useMeasuredSize;
    }

    /**
     * Reads ImageView's private mMaxWidth / mMaxHeight; unset (Integer.MAX_VALUE) or unreadable
     * gives 0.
     */
    public static int getMaxDimension(Object imageView, String fieldName) {
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int value = (Integer) field.get(imageView);
            if (value > 0 && value < Integer.MAX_VALUE) {
                return value;
            }
        } catch (Exception e) {
            // not readable on this platform
        }
        return 0;
    }
}

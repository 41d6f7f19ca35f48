/*
 * Sizes the camera preview to exactly what its parent offers and reports that size to an optional
 * listener. onMeasure forces both dimensions to EXACTLY with the given sizes and reports them
 * unless CameraConfig.fixedPreviewSize is set. onSizeChanged reports the size again after layout.
 * setAspectRatio keeps a positive ratio, starting at 4:3, and requests a layout whenever it
 * changes.
 */
package com.zaltevio.camerasdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltevio.camerasdk.utils.Logger;

/**
 * A {@link RelativeLayout} that holds the preview frame and reports its size.
 */
public class PreviewFrameLayout extends RelativeLayout {

    public static final String TAG = PreviewFrameLayout.class.getSimpleName();

    public double aspectRatio;
    public int fullScreenType = 2;

    public OnSizeChangedListener sizeChangedListener;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAspectRatio(4.0 / 3.0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        Logger.trace(TAG, "[onMeasure] + BEGIN" + ", widthSpec = " + widthSpec
                        + ", heightSpec = " + heightSpec);

    // getSize strips the mode bits, so a spec of AT_MOST 1080 yields 1080, which is then measured
    // as EXACTLY 1080.
    int previewWidth = MeasureSpec.getSize(widthSpec);
    int previewHeight = MeasureSpec.getSize(heightSpec);
    Logger.debug(TAG, "[onMeasure] before previewWidth = " + previewWidth + ", previewHeight = " + previewHeight);
        if (!com.zaltevio.camerasdk.utils.CameraConfig.fixedPreviewSize) {
    Logger.debug(TAG, "[onMeasure] after previewWidth = " + previewWidth + ", previewHeight = " + previewHeight);
            Logger.debug(TAG, "[onMeasure] mAspectRatio = " + aspectRatio);
            Logger.debug(TAG, "[onMeasure] scaleX = " + previewWidth / (float) (widthSpec) + ", scaleY = " + previewHeight / (float) (heightSpec));

            // With fixedPreviewSize off, the listener hears the size on every measure pass, and
            // onSizeChanged may report it again.
            if (sizeChangedListener != null) {
                sizeChangedListener.onSizeChanged(previewWidth, previewHeight);
            }
    }

        super.onMeasure(MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY)
                , MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY));
        Logger.trace(TAG, "[onMeasure] + END");
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h);
        }
    }

    /** Sets an OnSizeChangedListener to detect the dimension of this
     * view changed.
     */
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    public void setAspectRatio(double ratio) {
        // A zero or negative ratio is rejected. An equal ratio causes no relayout.
        if (ratio <= 0.0)
            throw new IllegalArgumentException();

        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    public void setFullScreenType(int type) {
        fullScreenType = type;
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }
}

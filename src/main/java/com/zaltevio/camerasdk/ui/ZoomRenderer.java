/*
 * Pinch-zoom element: PreviewGestures feeds it the scale begin, each step and the end. It turns
 * each step into a clamped zoom index and tells its listener on start, on each index change and on
 * end. The text it draws comes from setZoomValue, set by the caller, not from the index.
 */
package com.zaltevio.camerasdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** The zoom value drawn while pinching; the pinch scale picks a zoom index between 0 and max. */
public class ZoomRenderer extends BaseOverlayElement {
    public interface OnZoomChangedListener {
        void onZoomStart();

        void onZoomValueChanged(int index);

        void onZoomEnd();
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int zoomMax;
    public int zoomIndex;
    public int zoomValue = 100;
    public OnZoomChangedListener listener;

    public ZoomRenderer(Context context) {
        paint.setColor(Color.WHITE);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setZoomMax(int zoomMax) {
        this.zoomMax = zoomMax;
    }

    public void setZoomIndex(int index) {
        // Clamps to 0..zoomMax, e.g. 40 with zoomMax 30 becomes 30.
        zoomIndex = Math.max(0, Math.min(zoomMax, index));
    }

    /** The zoom ratio in hundredths (100 = 1x). */
    public void setZoomValue(int value) {
        zoomValue = value;
        invalidate();
    }

    public void setOnZoomChangeListener(OnZoomChangedListener listener) {
        this.listener = listener;
    }

    public void onScaleBegin() {
        setVisible(true);
        if (listener != null) listener.onZoomStart();
    }

    /** Applies a pinch step: the index moves by the scale change over the zoom range. */
    public void onScale(float scaleFactor) {
        // Each step uses only that event's scale factor and rounds its effect: with zoomMax 30 and
        // index 10, a factor of 1.1 adds 3 to reach 13, while 1.01 adds round(0.3) = 0 and leaves
        // the index unchanged.
        int index = Math.max(0, Math.min(zoomMax, zoomIndex + Math.round((scaleFactor - 1f) * zoomMax)));
        if (index != zoomIndex) {
            zoomIndex = index;
            if (listener != null) listener.onZoomValueChanged(index);
        }
    }

    public void onScaleEnd() {
        setVisible(false);
        if (listener != null) listener.onZoomEnd();
    }

    @Override
    public void draw(Canvas canvas) {
        // Hundredths are shown with one decimal, truncated: 150 reads 1.5x and 235 reads 2.3x.
        String text = (zoomValue / 100) + "." + (zoomValue / 10 % 10) + "x";
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, paint);
    }
}

// Stand-in for PhotoView (com.github.chrisbanes:PhotoView): an ImageView that shows its drawable
// placed by its scale type and lets the user zoom it with a pinch or a double tap (1x / 3x) and
// pan it while zoomed.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Draws the drawable through a base matrix from the scale type followed by a user matrix from
 * gestures; zoom jumps without animation, and there is no fling or rotation, unlike the library.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private ScaleType pendingScaleType;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between 1x and 3x only; the library steps through a medium scale (1.75x
                // by default) before the maximum.
                float target = getScale() < MAX_SCALE * 0.99f ? MAX_SCALE : MIN_SCALE;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning has no bounds, so the image can be dragged off screen even at 1x; the
                // library keeps it within the view's edges.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (gestureDetector == null) {
            pendingScaleType = scaleType;
            return;
        }
        // MATRIX is silently ignored here, while the library throws for it.
        pendingScaleType = scaleType == ScaleType.MATRIX ? pendingScaleType : scaleType;
        updateBaseMatrix();
    }

    @Override
    public ScaleType getScaleType() {
        return pendingScaleType == null ? ScaleType.FIT_CENTER : pendingScaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (gestureDetector != null) {
            updateBaseMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            updateBaseMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // While zoomed, the parent never gets the touch, even at an image edge, where the library
        // passes the drag back to the parent.
        getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            float widthScale = viewWidth / dw;
            float heightScale = viewHeight / dh;
            ScaleType type = getScaleType();
            if (type == ScaleType.CENTER) {
                baseMatrix.postTranslate((viewWidth - dw) / 2f, (viewHeight - dh) / 2f);
            } else if (type == ScaleType.CENTER_CROP) {
                float scale = Math.max(widthScale, heightScale);
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
            } else if (type == ScaleType.CENTER_INSIDE) {
                float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
            } else {
                RectF src = new RectF(0, 0, dw, dh);
                RectF dst = new RectF(0, 0, viewWidth, viewHeight);
                Matrix.ScaleToFit fit = type == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : type == ScaleType.FIT_END ? Matrix.ScaleToFit.END
                        : type == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER;
                baseMatrix.setRectToRect(src, dst, fit);
            }
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}

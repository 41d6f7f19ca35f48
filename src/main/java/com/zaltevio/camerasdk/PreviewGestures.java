/*
 * Turns raw touches on the preview into two gestures. A single tap is reported to the listener
 * with the overlay view and integer pixel coordinates. A pinch passes its begin, each scale step
 * and its end straight to the zoom renderer. RenderOverlay hands every touch to dispatchTouch,
 * which sends it to one detector or the other depending on the two switches and the number of
 * pointers.
 */
package com.zaltevio.camerasdk;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.zaltevio.camerasdk.ui.FocusRenderer;
import com.zaltevio.camerasdk.ui.RenderOverlay;
import com.zaltevio.camerasdk.ui.ZoomRenderer;

/** Touches on the preview: a tap focuses there, a pinch zooms. */
public class PreviewGestures {
    public interface Listener {
        void onSingleTapUp(View view, int x, int y);
    }

    public final Listener listener;
    public final ZoomRenderer zoom;
    public final FocusRenderer focus;
    public final GestureDetector tapDetector;
    public final ScaleGestureDetector scaleDetector;
    public RenderOverlay overlay;
    public boolean enabled = true;
    public boolean zoomEnabled;

    public PreviewGestures(Activity activity, Listener listener, ZoomRenderer zoom, FocusRenderer focus) {
        this.listener = listener;
        this.zoom = zoom;
        this.focus = focus;
        tapDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // overlay is whatever setRenderOverlay last stored, so it is null before that
                // call; the coordinates are truncated, not rounded.
                PreviewGestures.this.listener.onSingleTapUp(overlay, (int) e.getX(), (int) e.getY());
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                PreviewGestures.this.zoom.onScaleBegin();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                PreviewGestures.this.zoom.onScale(detector.getScaleFactor());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                PreviewGestures.this.zoom.onScaleEnd();
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setRenderOverlay(RenderOverlay overlay) {
        this.overlay = overlay;
    }

    /** True when the touch was a gesture of the preview. */
    public boolean dispatchTouch(MotionEvent event) {
        // While disabled nothing is consumed, so RenderOverlay goes on to offer the touch to its
        // renderers and child views.
        if (!enabled) {
            return false;
        }
        if (zoomEnabled && event.getPointerCount() > 1) {
            // When a second finger is down, a cancelling copy goes to the tap detector so the
            // first finger's lift is not reported as a tap; the copy is recycled here and the
            // caller's event is left unchanged.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            tapDetector.onTouchEvent(cancel);
            cancel.recycle();
            return scaleDetector.onTouchEvent(event);
        }
        // Single-finger events, and every event while zoom is off, reach only the tap detector, so
        // a pinch never zooms unless setZoomEnabled(true) was called.
        return tapDetector.onTouchEvent(event);
    }
}

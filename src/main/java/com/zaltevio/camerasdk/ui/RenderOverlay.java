/*
 * Frame over the preview that hosts the overlay renderers: each renderer is sized to the whole
 * frame, drawn in onDraw in the order added, and offered touches. A touch goes first to
 * PreviewGestures, then to each renderer that says it consumes touches, and only then to the child
 * views.
 */
package com.zaltevio.camerasdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.zaltevio.camerasdk.PreviewGestures;

import java.util.ArrayList;
import java.util.List;

/** The layer over the preview that draws the focus ring and zoom; touches go to the gestures first. */
public class RenderOverlay extends FrameLayout {
    public interface Overlay {
        void layout(int left, int top, int right, int bottom);

        void setOverlay(RenderOverlay overlay);

        boolean consumesTouch();

        boolean onTouchEvent(MotionEvent event);

        void onDraw(Canvas canvas);
    }

    public final List<Overlay> overlays = new ArrayList<>();
    public PreviewGestures gestures;

    public RenderOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this call the renderers would never be
        // drawn.
        setWillNotDraw(false);
    }

    public void addRenderer(Overlay overlay) {
        overlays.add(overlay);
        overlay.setOverlay(this);
        // A renderer added after the first layout is sized at once; one added earlier waits for
        // onLayout.
        if (getWidth() > 0) {
            overlay.layout(0, 0, getWidth(), getHeight());
        }
    }

    public void setGestures(PreviewGestures gestures) {
        this.gestures = gestures;
    }

    public void update() {
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestures != null && gestures.dispatchTouch(event)) {
            return true;
        }
        for (Overlay overlay : overlays) {
            // The first renderer that handles the event ends the loop, so renderers added earlier
            // take precedence.
            if (overlay.consumesTouch() && overlay.onTouchEvent(event)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Overlay overlay : overlays) {
            // Renderers get local coordinates starting at 0,0, whatever the frame's position in
            // its parent.
            overlay.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : overlays) {
            overlay.onDraw(canvas);
        }
    }
}

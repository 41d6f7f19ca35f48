/*
 * Focus ring on the overlay, driven through FocusIndicator: showStart, showSuccess and showFail
 * set the state that picks the colour, and clear returns to idle and hides the ring. Zooming hides
 * the ring, and the end of a zoom brings it back only if a focus state is still set.
 */
package com.zaltevio.camerasdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** The focus ring drawn on the overlay: white while focusing, green when focused, red when not. */
public class FocusRenderer extends BaseOverlayElement implements FocusIndicator, UiCallbacks {
    public static final int STATE_IDLE = 0;
    public static final int STATE_FOCUSING = 1;
    public static final int STATE_FOCUSED = 2;
    public static final int STATE_FAILED = 3;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int state = STATE_IDLE;
    public int centerX;
    public int centerY;
    public int radius;
    public boolean zooming;

    public FocusRenderer(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        // The radius is 48dp and the stroke 4dp, in pixels, e.g. 144px and 12px at density 3.
        radius = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    /** Puts the ring at a point of the preview (the middle of a width x height preview by default). */
    public void setFocusPosition(int x, int y) {
        centerX = x;
        centerY = y;
        invalidate();
    }

    public void setZooming(boolean zooming) {
        this.zooming = zooming;
        // Ending a zoom while idle keeps the ring hidden.
        setVisible(!zooming && state != STATE_IDLE);
    }

    @Override
    public void showStart() {
        show(STATE_FOCUSING);
    }

    @Override
    public void showSuccess(boolean timeout) {
        // The timeout flag does not change what is drawn.
        show(STATE_FOCUSED);
    }

    @Override
    public void showFail(boolean timeout) {
        show(STATE_FAILED);
    }

    @Override
    public void clear() {
        state = STATE_IDLE;
        setVisible(false);
    }

    private void show(int newState) {
        state = newState;
        setVisible(!zooming);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(state == STATE_FOCUSED ? Color.GREEN : state == STATE_FAILED ? Color.RED : Color.WHITE);
        // A coordinate of exactly 0 counts as unset and falls back to the middle of the element,
        // so a tap on the left or top edge puts the ring centred on that axis.
        int x = centerX != 0 ? centerX : getWidth() / 2;
        int y = centerY != 0 ? centerY : getHeight() / 2;
        canvas.drawCircle(x, y, radius, paint);
    }
}

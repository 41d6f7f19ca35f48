/*
 * Draws a white ring arc that starts at 12 o'clock. Its sweep shrinks from 360 degrees to 0 as
 * uptime runs from start to start plus duration. While the arc is visible, onDraw schedules the
 * next frame itself, so the ring animates without a timer. Redrawing ends once time runs out or
 * stop is called.
 */
package com.zaltevio.face.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** A ring that empties over the countdown started with start(duration in ms). */
public class CircularCountDownProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private long startMillis;
    private long durationMillis;
    private boolean running;

    public CircularCountDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        paint.setColor(Color.WHITE);
    }

    public void start(long duration) {
        // The floor of 1 ms keeps getRemaining from dividing by zero for a zero or negative
        // duration.
        durationMillis = Math.max(1, duration);
        // Uptime does not move with wall-clock changes.
        startMillis = SystemClock.uptimeMillis();
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    /**
     * Does the same as stop.
     */
    public void destory() {
        stop();
    }

    /** Share of the countdown left, 1 at the start and 0 when it has run out or stopped. */
    public float getRemaining() {
        if (!running) {
            return 0f;
        }
        long elapsed = SystemClock.uptimeMillis() - startMillis;
        // Example: duration 2000 ms and 500 ms elapsed give 0.75, a 270-degree arc; past the end
        // the result is clamped to 0.
        return Math.max(0f, 1f - (float) elapsed / durationMillis);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float remaining = getRemaining();
        if (remaining <= 0f) {
            // Returning without invalidating ends the redraw loop, even though running stays true
            // after time runs out.
            return;
        }
        // Insetting by half the stroke keeps the ring from being clipped at the view's edges.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90f, 360f * remaining, false, paint);
        // Queues the next frame so the sweep keeps shrinking.
        postInvalidateOnAnimation();
    }
}

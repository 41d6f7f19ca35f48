/*
 * Keeps a LineData and draws its single data set as a stroked polyline. Each entry's x index is
 * spread across the padded width, and its value is scaled between the set's min and max across the
 * padded height. The computed pixel positions are written back into the entries. onTouchEvent
 * relies on those stored positions from the last draw to find the entry horizontally nearest the
 * finger and report it to the listener.
 */
package com.evvinia.sdkwallet.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import lib.wallet.core.widget.data.ChartEntry;
import lib.wallet.core.widget.data.LineData;

/**
 * Line chart of a yield history: draws the line of its LineData scaled to the view and reports the
 * point nearest to a touch to its ChartListener.
 */
public class LineChartView extends View {

    /**
     * Null, a missing data set or no entries means nothing is drawn and touches fall through to
     * View.
     */
    public LineData data;
    public String description = "";
    public int borderColor;
    public boolean dragEnabled;
    public boolean doubleTapToZoomEnabled;
    public boolean drawYValues;
    public boolean drawLegend;
    public ChartAxis xLabels = new ChartAxis();
    public ChartListener listener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public void setDrawYValues(boolean draw) {
        this.drawYValues = draw;
    }

    public void setDrawLegend(boolean draw) {
        this.drawLegend = draw;
    }

    public ChartAxis getXLabels() {
        return xLabels;
    }

    public void setOnChartValueSelectedListener(ChartListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty or missing data set draws nothing.
        if (data == null || data.dataSet == null || data.dataSet.entries.isEmpty()) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ChartEntry e : data.dataSet.entries) {
            min = Math.min(min, e.val);
            max = Math.max(max, e.val);
        }
        // Flat data gets a range of 1 to avoid dividing by zero, so every point sits on the bottom
        // padding edge.
        float range = max - min == 0 ? 1 : max - min;
        // x is divided by label count minus one, so index 0 lands on the left padding edge and the
        // last label index on the right. With 5 labels and a 400px width, xIndex 2 lands at 200. A
        // single label still divides by 1.
        int count = Math.max(1, data.xLabels.length - 1);
        Path path = new Path();
        for (int i = 0; i < data.dataSet.entries.size(); i++) {
            ChartEntry e = data.dataSet.entries.get(i);
            e.pixelX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * e.xIndex / (float) count;
            // Higher values are drawn higher: with a 300px height, no padding, min 1 and max 3, a
            // value of 2 lands at y 150.
            e.pixelY = getHeight() - getPaddingBottom() - (getHeight() - getPaddingTop() - getPaddingBottom()) * (e.val - min) / range;
            if (i == 0) {
                path.moveTo(e.pixelX, e.pixelY);
            } else {
                path.lineTo(e.pixelX, e.pixelY);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(data.dataSet.lineWidth);
        // Uses the data set's first colour, or borderColor when it has none.
        paint.setColor(data.dataSet.colors.isEmpty() ? borderColor : data.dataSet.colors.get(0));
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or data, the base View handles the touch.
        if (listener == null || data == null || data.dataSet == null || data.dataSet.entries.isEmpty()) {
            return super.onTouchEvent(event);
        }
        ChartEntry nearest = null;
        int index = -1;
        for (int i = 0; i < data.dataSet.entries.size(); i++) {
            ChartEntry e = data.dataSet.entries.get(i);
            // The strict comparison keeps the earliest entry on a tie. Every action, including up,
            // reports a point and consumes the event.
            if (nearest == null || Math.abs(e.pixelX - event.getX()) < Math.abs(nearest.pixelX - event.getX())) {
                nearest = e;
                index = i;
            }
        }
        listener.onPointSelected(nearest, index);
        return true;
    }
}

/*
 * Draws a capsule-shaped outline with a text label centred inside it. The outline is a left
 * half-circle, top and bottom straight lines, and a right half-circle. The two-argument
 * constructor reads the line colour, line width and text size from XML attributes, then builds the
 * paints in initPaints. onDraw reads the current size, padding and filterName on every pass.
 * setItemParam and setSelectPosition change the label and outline colour and schedule a redraw.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.helper.DeviceUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.BillSelectInfoVo;

public class ChooseOrderFilterTextView extends View {

    /**
     * Outline colour, shared by linePaint and halfLinePaint; both setters change it and apply it
     * to both paints.
     */
    public int lineColor;
    public float lineSize;
    /**
     * Distance the outline is pulled inward from the view edges so the stroke is not clipped;
     * initPaints replaces this default with the stroke width.
     */
    public int lineInset = 2;

    public Paint linePaint;
    /**
     * Same colour as linePaint but with half its stroke width; the setters keep its colour in step
     * with linePaint.
     */
    public Paint halfLinePaint;

    public Paint textPaint;
    public int textSize;

    /**
     * Label drawn inside the outline; it must be non-null because onDraw measures its length.
     */
    public String filterName;

    public ChooseOrderFilterTextView(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the styled attributes and calls initPaints, so the paints exist
     * only when the view is built with attributes.
     */
    public ChooseOrderFilterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChooseOrderFilterTextView);

        lineColor = a.getColor(R.styleable.ChooseOrderFilterTextView_tl_line_color, Color.parseColor(""));
        lineSize = a.getDimension(R.styleable.ChooseOrderFilterTextView_tl_line_size, 2.0f);
        // The fallback is 12sp converted to pixels; the result is truncated to an int pixel size.
        textSize = (int) a.getDimension(R.styleable.ChooseOrderFilterTextView_tl_line_text_size, DeviceUtils.spToPx(context, 12.0f));

        a.recycle();

        initPaints();
    }

    /**
     * Text origin, recomputed on every draw from the measured label bounds.
     */
    public float textX = 0, textY = 0;

    public final void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineSize);
        linePaint.setColor(lineColor);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        halfLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        halfLinePaint.setStyle(Paint.Style.STROKE);
        halfLinePaint.setStrokeWidth(lineSize / 2);
        halfLinePaint.setColor(lineColor);
        halfLinePaint.setStrokeJoin(Paint.Join.ROUND);
        halfLinePaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.BLACK);

        filterName = "";
        Path path = new Path();

        // Truncating the stroke width gives the inset; for example, a 2.5px line gives an inset of
        // 2.
        lineInset = (int) lineSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws the left half-circle: an arc starting at 90 degrees (bottom) and sweeping 180
        // degrees through the left side to the top, inside a square as tall as the view.
        canvas.drawArc(new RectF(0 + getPaddingLeft() + lineInset, 0 + lineInset, getHeight() + getPaddingLeft() + lineInset, getHeight() - lineInset), 90, 180, false, linePaint);
        // Top edge, running from the centre of the left arc to the centre of the right arc, at the
        // inset distance from the top.
        canvas.drawLine(getHeight() / 2 + getPaddingLeft() + lineInset, 0 + lineInset, getWidth() - getHeight() + getHeight() / 2 - getPaddingLeft() - lineInset, 0 + lineInset, linePaint);
        canvas.drawLine(getHeight() / 2 + getPaddingLeft() + lineInset, getHeight() - lineInset, getWidth() - getHeight() + getHeight() / 2 - getPaddingLeft() - lineInset, getHeight() - lineInset, linePaint);
        // Draws the right half-circle: an arc starting at -90 degrees (top) and sweeping 180
        // degrees to the bottom, inside a height-sized square at the right edge.
        canvas.drawArc(new RectF(getWidth() - getHeight() - getPaddingRight() - lineInset, 0 + lineInset, getWidth() - getPaddingRight() - lineInset, getHeight() - lineInset), -90, 180, false, linePaint);

        Rect bounds = new Rect();
        textPaint.getTextBounds(filterName, 0, filterName.length(), bounds);
        int h = bounds.height();
        int w = bounds.width();

        // Integer maths gives a baseline that roughly centres the text vertically; for example,
        // height 40 and text height 12 give (40-12)/2+12 = 26.
        textY = (getHeight() - h) / 2 + h;
        // Horizontal centring; for example, width 200, left padding 10, inset 2 and text width 60
        // give (200-10-2-60)/2 = 64.
        textX = (getWidth() - getPaddingLeft() - lineInset - w) / 2;

        canvas.drawText(filterName, textX, textY, textPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    public void setItemParam(BillSelectInfoVo billSelectInfoVo) {
        filterName = billSelectInfoVo.getFilterName();
        lineColor = Color.parseColor("");
        linePaint.setColor(lineColor);
        halfLinePaint.setColor(lineColor);
        // postInvalidate schedules onDraw and can also be called from a thread other than the UI
        // thread.
        postInvalidate();
    }

    public void setSelectPosition(BillSelectInfoVo billSelectInfoVo) {
        filterName = billSelectInfoVo.getFilterName();
        // The outline colour comes from the item's colour code; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        lineColor = Color.parseColor(billSelectInfoVo.getColorCode());
        linePaint.setColor(lineColor);
        halfLinePaint.setColor(lineColor);
        postInvalidate();
    }
}

/*
 * Relative layout that draws a vertical line at the x offset left, for timeline-style rows. type
 * picks the top segment (top to center), the bottom segment (center to bottom) or both. Position,
 * stroke, color and type come from styled attributes at inflation, and setType redraws with a new
 * type.
 */
package com.android.liqiang.ebuy.activity.integral.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.liqiang.ebuy.R;

public class logisticsRelativeLayout extends RelativeLayout {
    public Paint paint = new Paint();
    public int left = -1;
    public int center = -1;
    public int type = 2;//绘线的类型，0：上半截，1：下半截，2：全部；
    public float fontStroke = 0;
    public int color = Color.BLACK;

    public logisticsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public logisticsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public logisticsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // ViewGroups skip onDraw unless this flag is cleared, and without it the line would never
        // be drawn.
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.logisticsRelativeLayout);
        // Attributes are read by position in the styleable array, and -1 marks a value left unset.
        left = a.getDimensionPixelOffset(1, -1);
        center = a.getDimensionPixelOffset(3, -1);
        fontStroke = a.getDimension(2, -1);
        color = a.getColor(0, Color.BLACK);
        type = a.getInt(4, 2);
        a.recycle();
        paint.setColor(color);
        // Without a stroke attribute the paint keeps its default width, which draws a hairline.
        if (fontStroke != -1)
            paint.setStrokeWidth(fontStroke);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing is skipped only when both values are unset. If just one is set, the other -1 is
        // still used as a coordinate.
        if (left == -1 && center == -1) {
            return;
        }
        if (type == 0) {//上半部分
            canvas.drawLine(left, 0, left, center, paint);
        }
        else if (type == 1) {//下半部分
            canvas.drawLine(left, center, left, getHeight(), paint);
        }
        else {//全部
            canvas.drawLine(left, 0, left, center, paint);
            canvas.drawLine(left, center, left, getHeight(), paint);
        }
    }

    public void setType(int type) {
        this.type = type;
        // invalidate makes onDraw run again with the new type.
        invalidate();
    }
}

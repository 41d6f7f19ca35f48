/*
 * Lays out the first child across the full row width and places every later child to the right of
 * it, beyond the visible edge. handleTouch, fed events by the caller, scrolls the row by the
 * finger's horizontal movement within 0 and the holder width. On release it snaps fully open or
 * shut. The listener hears START_SCROLL on down and ON or OFF on release; reset closes the row
 * from outside.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 左滑露出操作区的行：第一个子视图占满宽度，其后的子视图 (操作按钮) 在右侧，向左拖动露出，
 * 松手时按拖过一半与否打开或收起。状态变化通知 OnSlideListener (0 收起，1 滑动中，2 打开)。
 */
public class SlideLinearLayout extends LinearLayout {
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    public interface OnSlideListener {
        void onSlideStateChanged(View slideView, int state);
    }

    public OnSlideListener onSlideListener;
    /**
     * The previous event's position, updated at the end of every handleTouch call; move deltas
     * depend on ACTION_DOWN having been passed in first.
     */
    public int lastX;
    public int lastY;

    public SlideLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SlideLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        onSlideListener = listener;
    }

    /** 调用方给定的操作区宽度 (dp)，0 表示按子视图计算 */
    public int mHolderWidth;

    public void setmHolderWidth(int holderWidthDp) {
        mHolderWidth = holderWidthDp;
    }

    /** 操作区的宽度：给定的 mHolderWidth (dp 换算为像素)，否则第一个子视图之后所有子视图的宽度之和 */
    public int getHolderWidth() {
        if (mHolderWidth > 0) {
            // Converts dp to px with rounding: 75dp at density 1.5 gives 112.5 + 0.5, which is
            // 113.
            return (int) (mHolderWidth * getResources().getDisplayMetrics().density + 0.5f);
        }
        int width = 0;
        // Uses laid-out widths, so this is 0 before the first layout unless mHolderWidth is set.
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getWidth();
        }
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 第一个子视图占满本行，操作区排在其右侧 (可见区之外)
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            int x = getWidth();
            // The content keeps its vertical bounds but spans the whole row, which pushes the
            // following children out of view.
            content.layout(0, content.getTop(), x, content.getBottom());
            for (int i = 1; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each action child is laid out directly after the previous one at its measured
                // width.
                child.layout(x, child.getTop(), x + child.getMeasuredWidth(), child.getBottom());
                x += child.getMeasuredWidth();
            }
        }
    }

    /** 收起 */
    public void reset() {
        // Notifies OFF only if the row was actually open.
        if (getScrollX() != 0) {
            scrollTo(0, 0);
            notifyState(SLIDE_STATUS_OFF);
        }
    }

    /** 由列表转来的触摸事件 */
    public void handleTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int holderWidth = getHolderWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                notifyState(SLIDE_STATUS_START_SCROLL);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                // A move counts only if it is at least twice as horizontal as vertical: dx -30
                // with dy 10 scrolls, dx -30 with dy 20 does not. lastX still advances either way.
                if (Math.abs(deltaX) >= Math.abs(deltaY) * 2) {
                    // A leftward move (negative deltaX) increases scrollX, clamped: holder 200,
                    // scroll 180 and dx -40 gives 220, which becomes 200.
                    int newScrollX = Math.max(0, Math.min(holderWidth, getScrollX() - deltaX));
                    scrollTo(newScrollX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Opens only past half: with holder 200, scroll 101 opens and 100 closes. A zero
                // holder width always closes.
                boolean open = holderWidth > 0 && getScrollX() > holderWidth / 2;
                scrollTo(open ? holderWidth : 0, 0);
                notifyState(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
    }

    public void notifyState(int state) {
        if (onSlideListener != null) {
            onSlideListener.onSlideStateChanged(this, state);
        }
    }
}

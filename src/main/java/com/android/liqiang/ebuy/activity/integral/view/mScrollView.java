/*
 * Scroll view that forwards each scroll position change to one optional listener, passing itself
 * and the new and old offsets.
 */
package com.android.liqiang.ebuy.activity.integral.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class mScrollView extends ScrollView {

    /**
     * Null until setScrollViewListener is called, and scroll changes are then only handled by
     * ScrollView.
     */
    public ScrollViewListener scrollViewListener = null;

    public mScrollView(Context context) {
        super(context);
    }

    public mScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public mScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The base class runs first, and the listener is told only when one is set.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * Only one listener is kept: each call replaces the previous one, and null stops forwarding.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface ScrollViewListener {
        void onScrollChanged(mScrollView scrollView, int x, int y, int oldx, int oldy);
    }

}

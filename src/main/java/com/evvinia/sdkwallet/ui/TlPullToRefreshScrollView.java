/*
 * Pull-to-refresh widget whose refreshable content is a ScrollView. Pull edges are detected by
 * comparing the inner ScrollView's scroll offset with the height of its single child. The inner
 * ScrollView subclass forwards every overscroll to OverscrollHelper together with the distance it
 * can scroll, so the outer widget can react at either edge.
 */
package com.evvinia.sdkwallet.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import lib.sdk.wallet.util.OverscrollHelper;

import com.evvinia.sdkwallet.R;

/**
 * Wraps a {@link ScrollView} internally, allowing pull-to-refresh on the content placed inside.
 */
public class TlPullToRefreshScrollView extends PullToRefreshBase {

    public TlPullToRefreshScrollView(Context context) {
        super(context);
    }

    public TlPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TlPullToRefreshScrollView(Context context, PullToRefreshBase.RefreshMode mode) {
        super(context, mode);
    }

    public TlPullToRefreshScrollView(Context context, PullToRefreshBase.RefreshMode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public View createRefreshable(Context context, AttributeSet attrs) {

        return createScrollView(context, attrs);
    }

    public ScrollView createScrollView(Context context, AttributeSet attrs) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Always creates the overscroll-reporting subclass, whatever the API level.
        final ScrollView sv = new InternalScrollViewSDK9(context, attrs);
        // A fixed id lets the platform save and restore the scroll position by id.
        sv.setId(R.id.scrollview);

        return sv;
    }

    @Override
    public boolean isAtTop() {
        // At top means no vertical offset at all; any scroll above 0 rules out pulling from the
        // start.
        return ((ScrollView) refreshableView).getScrollY() == 0;
    }

    @Override
    public boolean isAtBottom() {
        View scrollViewChild = ((ScrollView) refreshableView).getChildAt(0);
        if (null != scrollViewChild) {
            // Compares against child height minus the outer widget's height. For example, a 1500
            // px child in a 600 px widget counts as at bottom from scrollY 900.
            return ((ScrollView) refreshableView).getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        // An empty ScrollView never counts as at bottom, so pulling from the end is not offered.
        return false;
    }

    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @TargetApi(9)
    public final class InternalScrollViewSDK9 extends ScrollView {

        public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);

            // The real scroll range is passed, so the helper can tell overscroll at the bottom
            // from overscroll at the top.
            OverscrollHelper.overScrollBy(TlPullToRefreshScrollView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);

            return returnValue;
        }

        /**
         * Height of the content that extends beyond the visible area, or 0.
         */
        private int getScrollRange() {
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // The visible height excludes vertical padding. For example, a 1000 px child in a
                // 600 px view with 20 px padding top and bottom gives 1000-560 = 440; a child
                // shorter than the viewport clamps to 0.
                scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }
    }
}

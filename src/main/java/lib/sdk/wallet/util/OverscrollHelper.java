/*
 * Called from a list's overScrollBy to turn a fling past either edge into a brief header or footer
 * reveal on the PullToRefreshBase. The orientation picks the x or y values. Once the target scroll
 * passes an edge allowed by the mode, the overshoot becomes a header scroll offset, and
 * smoothScrollTo(0) eases it back.
 */
package lib.sdk.wallet.util;

import com.evvinia.sdkwallet.ui.PullToRefreshBase;

/**
 * 列表/滚动视图惯性滑过边缘 (非手指拖动) 时，让刷新容器跟着露出一点头部或底部，再弹回。
 */
public final class OverscrollHelper {
    static final int OVERSCROLL_FUZZY_THRESHOLD = 0;
    static final float OVERSCROLL_SCALE_FACTOR = 1.0f;

    private OverscrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    int scrollRange, boolean isTouchEvent) {
        boolean horizontal = view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.HORIZONTAL;
        int delta = horizontal ? deltaX : deltaY;
        int scroll = horizontal ? scrollX : scrollY;
        // Finger drags are handled by the pull gesture itself, so only flings act here, and
        // nothing happens while refreshing or in a mode that forbids pulling.
        if (isTouchEvent || view.isRefreshing() || !view.getMode().permitsPullToRefresh()) {
            return;
        }
        // For example, scroll 0 with delta −30 gives −30, a 30 px reveal at the start. With range
        // 500, scroll 490 and delta 20 give 510, an overshoot of 10 at the end.
        int newScroll = delta + scroll;
        if (newScroll < -OVERSCROLL_FUZZY_THRESHOLD && view.getMode().allowsPullFromStart()) {
            view.setHeaderScroll((int) (OVERSCROLL_SCALE_FACTOR * newScroll));
            view.smoothScrollTo(0);
        } else if (newScroll > scrollRange + OVERSCROLL_FUZZY_THRESHOLD && view.getMode().allowsPullFromEnd()) {
            view.setHeaderScroll((int) (OVERSCROLL_SCALE_FACTOR * (newScroll - scrollRange)));
            view.smoothScrollTo(0);
        }
    }
}

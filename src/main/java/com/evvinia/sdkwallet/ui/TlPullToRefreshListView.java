/*
 * ListView-based pull-to-refresh widget. When list extras are enabled, applyAttributes creates a
 * second pair of loading layouts. One is wrapped in a FrameLayout and added as a non-selectable
 * list header; the other sits in footerContainer, which the inner list adds as its footer the
 * first time setAdapter runs. While a non-empty list refreshes, handleRefreshing shows the in-list
 * layout for the active edge so the indicator scrolls with the content, and resetState hides it
 * again before the base reset. The inner ListView subclass swallows index errors in drawing and
 * touch, sends empty-view calls through the outer widget, and reports overscroll to
 * OverscrollHelper.
 */
package com.evvinia.sdkwallet.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import lib.sdk.wallet.util.OverscrollHelper;
import app.picker.EmptyViewSetter;
import app.picker.ListenerRegistry;

import com.evvinia.sdkwallet.R;

public class TlPullToRefreshListView extends PullToRefreshAdapterView {
    public LoadingLayout headerLoadingLayout;
    public LoadingLayout footerLoadingLayout;

    public FrameLayout footerContainer;

    /**
     * Read from the ptrListViewExtrasEnabled attribute, defaulting to true. When it is false, the
     * in-list header and footer layouts stay null and every extras branch below is skipped.
     */
    public boolean extrasEnabled;

    public TlPullToRefreshListView(Context context) {
        super(context);
    }

    public TlPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TlPullToRefreshListView(Context context, PullToRefreshBase.RefreshMode mode) {
        super(context, mode);
    }

    public TlPullToRefreshListView(Context context, PullToRefreshBase.RefreshMode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public View createRefreshable(Context context, AttributeSet attrs) {

        return createListViewWithId(context, attrs);
    }

    @Override
    public void applyAttributes(TypedArray attrs) {
        super.applyAttributes(attrs);

        extrasEnabled = attrs.getBoolean(R.styleable.PullToRefresh_ptrListViewExtrasEnabled, true);

        if (extrasEnabled) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL);
            FrameLayout frame = new FrameLayout(getContext());
            headerLoadingLayout = createLoadingLayout(getContext(), PullToRefreshBase.RefreshMode.PULL_FROM_START, attrs);
            headerLoadingLayout.setVisibility(View.GONE);
            // The header frame is added as a list header with no data object and not selectable,
            // so taps on it are not treated as item clicks.
            frame.addView(headerLoadingLayout, lp);
            ((ListView) refreshableView).addHeaderView(frame, null, false);

            // The footer is only built here; the inner list attaches it when setAdapter is first
            // called.
            footerContainer = new FrameLayout(getContext());
            footerLoadingLayout = createLoadingLayout(getContext(), PullToRefreshBase.RefreshMode.PULL_FROM_END, attrs);
            footerLoadingLayout.setVisibility(View.GONE);
            footerContainer.addView(footerLoadingLayout, lp);

            // With extras on, scrolling while refreshing is enabled by default unless the
            // attribute sets it explicitly.
            if (!attrs.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
                setScrollingWhileRefreshingEnabled(true);
            }
        }
    }

    @Override
    public void handleRefreshing(boolean doScroll) {
        final ListAdapter adapter = ((ListView) refreshableView).getAdapter();
        // The in-list indicator is used only when extras are on, the widget shows a view while
        // refreshing, and the adapter has items. Otherwise the base handling runs unchanged with
        // the caller's doScroll.
        if (extrasEnabled && getShowViewWhileRefreshing() && null != adapter && !adapter.isEmpty()) {
            // The base handling runs without its own scroll, because the scroll is done below
            // against the in-list layout.
            super.handleRefreshing(false);
            final LoadingLayout origLoadingView, listViewLoadingView, oppositeListViewLoadingView;
            final int selection, scrollToY;

            switch (getCurrentMode()) {
                // Manual refresh takes the same path as an end pull and uses the footer.
                case MANUAL_REFRESH_ONLY:
                case PULL_FROM_END:
                    origLoadingView = getFooterLayout();
                    listViewLoadingView = footerLoadingLayout;
                    oppositeListViewLoadingView = headerLoadingLayout;
                    // For the end edge the target row is the last one, which with extras on is the
                    // footer container.
                    selection = ((ListView) refreshableView).getCount() - 1;
                    // Offsets the current header scroll by the footer size. For example, scrollY
                    // 120 with a 120 px footer gives 0, and on the start side scrollY -120 with a
                    // 120 px header also gives 0.
                    scrollToY = getScrollY() - getFooterSize();
                    break;
                case PULL_FROM_START:
                default:
                    origLoadingView = getHeaderLayout();
                    listViewLoadingView = headerLoadingLayout;
                    oppositeListViewLoadingView = footerLoadingLayout;
                    selection = 0;
                    scrollToY = getScrollY() + getHeaderSize();
                    break;
            }

            // The outer loading layout is prepared and put into its refresh state before the
            // in-list layouts are toggled.
            origLoadingView.onPrepare();
            origLoadingView.onRefreshStart();

            // Hide the opposite list loading view and show the one for the current mode
            oppositeListViewLoadingView.setVisibility(View.GONE);

            listViewLoadingView.setVisibility(View.VISIBLE);
            listViewLoadingView.onShown();

            // Sequence: update the UI, jump the header scroll to the offset computed above, select
            // the edge row so the in-list indicator is on screen, then smooth-scroll the header
            // back to 0.
            if (doScroll) {
                updateUi();
                setHeaderScroll(scrollToY);
                ((ListView) refreshableView).setSelection(selection);
                smoothScrollTo(0);
            }
        } else {
            super.handleRefreshing(doScroll);
        }
    }

    /**
     * Always returns the overscroll-reporting subclass, whatever the API level.
     */
    public ListView createListView(Context context, AttributeSet attrs) {
        int sdkInt = Build.VERSION.SDK_INT;
        return new InternalListViewSDK9(context, attrs);
    }

    /**
     * Inner class so it can reach footerContainer and the outer widget's setEmptyView.
     */
    public class InternalListView extends ListView implements EmptyViewSetter {

        /**
         * Prevents footerContainer from being added a second time when setAdapter is called again.
         */
        public boolean addedLvFooter = false;

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            // Guard against an IndexOutOfBoundsException while drawing
            try {
                super.dispatchDraw(canvas);
            } catch (IndexOutOfBoundsException e) {
                // The exception is printed and drawing for this pass stops instead of crashing the
                // app.
                e.printStackTrace();
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Guard against an IndexOutOfBoundsException while dispatching touches
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                // Returning false reports the touch as not handled.
                return false;
            }
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            // Add the Footer View at the last possible moment
            if (null != footerContainer && !addedLvFooter) {
                // Added with no data object and not selectable. footerContainer is null when
                // extras are off, so no footer is added then.
                addFooterView(footerContainer, null, false);
                addedLvFooter = true;
            }

            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Redirects to the outer widget so it decides where the empty view goes;
            // setEmptyViewInternal is the path back to the real ListView method.
            TlPullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }

    @TargetApi(9)
    public final class InternalListViewSDK9 extends InternalListView {

        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                    int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // The ListView's own overscroll result is kept and returned unchanged.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // The helper receives the deltas and current scroll, with a scroll range of 0, so the
            // outer widget can respond when the list overscrolls at an edge.
            OverscrollHelper.overScrollBy(TlPullToRefreshListView.this, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);

            return returnValue;
        }
    }

    /**
     * Delegates to super and adds the list's own header/footer loading layouts
     * for the enabled pull directions.
     */
    @Override
    public ListenerRegistry buildListeners(boolean addStartExtras, boolean addEndExtras) {
        ListenerRegistry registry = super.buildListeners(addStartExtras, addEndExtras);

        if (extrasEnabled) {
            PullToRefreshBase.RefreshMode mode = this.getMode();

            // Each in-list layout is registered only when the caller asks for that edge and the
            // current mode allows pulling from it.
            if (addStartExtras && mode.allowsPullFromStart()) {
                registry.addListener(headerLoadingLayout);
            }
            if (addEndExtras && mode.allowsPullFromEnd()) {
                registry.addListener(footerLoadingLayout);
            }
        }

        return registry;
    }

    public ListView createListViewWithId(Context context, AttributeSet attrs) {
        ListView lv = this.createListView(context, attrs);
        // The standard list id lets code that looks up android.R.id.list find this list.
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    public void resetState() {
        // Without extras there are no in-list layouts to hide, so only the base reset runs.
        if (!extrasEnabled) {
            super.resetState();
            return;
        }

        final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
        final int scrollToHeight, selection;
        final boolean scrollLvToEdge;

        switch (getCurrentMode()) {
            case MANUAL_REFRESH_ONLY:
            case PULL_FROM_END:
                originalLoadingLayout = getFooterLayout();
                listViewLoadingLayout = footerLoadingLayout;
                scrollToHeight = getFooterSize();
                selection = ((ListView) refreshableView).getCount() - 1;
                // Scroll-back happens only if the last visible row is within one of the last
                // index. For example, with 50 rows the selection is 49; last visible 48 gives
                // |48-49| = 1 and qualifies, while 40 does not.
                scrollLvToEdge = Math.abs(((ListView) refreshableView).getLastVisiblePosition() - selection) <= 1;
                break;
            case PULL_FROM_START:
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = headerLoadingLayout;
                // Negative header size for the start edge and positive footer size for the end
                // edge, with the opposite signs to the offsets used in handleRefreshing.
                scrollToHeight = -getHeaderSize();
                selection = 0;
                scrollLvToEdge = Math.abs(((ListView) refreshableView).getFirstVisiblePosition() - selection) <= 1;
                break;
        }

        // Only act when the list's own loading layout is showing
        if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {

            // The outer layout is told it is hidden before the in-list layout goes away.
            originalLoadingLayout.onHidden();

            // Hide the ListView Header/Footer
            listViewLoadingLayout.setVisibility(View.GONE);

            // Scroll back to the edge only if the list is near it and not manually refreshing
            if (scrollLvToEdge && getState() != PullToRefreshBase.State.MANUAL_REFRESHING) {
                ((ListView) refreshableView).setSelection(selection);
                // Selection comes first, then the header scroll; super.resetState below then runs
                // in every extras case.
                setHeaderScroll(scrollToHeight);
            }
        }

        // Finally, call up to super
        super.resetState();
    }

    /**
     * Fixed to vertical; this widget never pulls horizontally.
     */
    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }
}

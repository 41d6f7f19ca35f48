/*
 * Arranges a header LoadingLayout, the subclass's content view inside a FrameLayout, and a footer
 * LoadingLayout in one row or column. Negative padding hides the header and footer, and scrolling
 * the container reveals them. onInterceptTouchEvent decides from isAtTop/isAtBottom and the touch
 * slop whether a gesture becomes a pull, and records its direction in currentMode. onTouchEvent
 * then feeds each move to pullEvent, which scrolls by half the finger distance and switches
 * between PULL_TO_REFRESH and RELEASE_TO_REFRESH. On release, setState(REFRESHING) reveals the
 * loading layout and calls the listener; setRefreshing and onRefreshComplete drive the same state
 * machine from outside.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.picker.ListenerRegistry;

import com.evvinia.sdkwallet.R;

/**
 * 下拉/上拉刷新容器：头部布局、可刷新的内容 (refreshableView) 和底部布局排成一列，
 * 在内容到顶 (isAtTop) 或到底 (isAtBottom) 时拉动整个容器，拉过头部高度后松手即开始刷新，
 * 通知 OnRefreshListener；刷新结束由 onRefreshComplete() 复位。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Finger distance is divided by this, so a 130px drag scrolls the container by 65px.
     */
    public static final float FRICTION = 2.0f;
    public static final int SMOOTH_SCROLL_DURATION_MS = 200;

    public enum RefreshMode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        /**
         * False for DISABLED and MANUAL_REFRESH_ONLY, so both touch handlers return false at once
         * and only setRefreshing can start a refresh.
         */
        public boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean allowsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        /**
         * MANUAL_REFRESH_ONLY also counts here, so updateUi still adds the footer and reserves its
         * height in the padding for that mode.
         */
        public boolean allowsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    /** 刷新方式的常用名 */
    public static final class Mode {
        public static final RefreshMode DISABLED = RefreshMode.DISABLED;
        public static final RefreshMode PULL_FROM_START = RefreshMode.PULL_FROM_START;
        public static final RefreshMode PULL_FROM_END = RefreshMode.PULL_FROM_END;
        public static final RefreshMode BOTH = RefreshMode.BOTH;
        public static final RefreshMode MANUAL_REFRESH_ONLY = RefreshMode.MANUAL_REFRESH_ONLY;

        /**
         * The private constructor keeps this a holder of alias constants only.
         */
        private Mode() {
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    /** 刷新回调：只实现 onRefresh 时两个方向都走它 */
    public interface OnRefreshListener<V extends View> {
        default void onRefresh(PullToRefreshBase<V> refreshView) {
        }

        /**
         * notifyRefresh calls this for every refresh whose currentMode is not PULL_FROM_END,
         * including manual refreshes that start from a start-edge currentMode.
         */
        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            onRefresh(refreshView);
        }

        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            onRefresh(refreshView);
        }
    }

    /**
     * Adds nothing to OnRefreshListener, so any implementation can be passed to
     * setOnRefreshListener.
     */
    public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
    }

    public interface OnPullListener<V extends View> extends OnRefreshListener<V> {
    }

    public T refreshableView;
    public FrameLayout refreshableViewWrapper;
    public LoadingLayout headerLayout;
    public LoadingLayout footerLayout;
    public RefreshMode mode = RefreshMode.PULL_FROM_START;
    /**
     * The edge of the active or most recent pull; it is never BOTH, because updateUi collapses
     * BOTH and a drag sets one edge. It selects the loading layout, the scroll sign and the
     * listener method.
     */
    public RefreshMode currentMode = RefreshMode.PULL_FROM_START;
    public AnimationStyle animationStyle = AnimationStyle.ROTATE;
    public State state = State.RESET;
    public OnRefreshListener<T> onRefreshListener;
    /**
     * Read only by handleRefreshing: when true, a refresh scrolls the loading layout fully into
     * view.
     */
    public boolean showViewWhileRefreshing = true;
    /**
     * While false, both touch handlers consume moves during a refresh, so the content cannot be
     * scrolled until onRefreshComplete.
     */
    public boolean scrollingWhileRefreshingEnabled = false;
    public boolean showIndicator = true;
    public boolean isBeingDragged = false;
    /**
     * initialMotion* is the anchor taken at ACTION_DOWN and measured against by pullEvent;
     * lastMotion* is the latest point used for the slop test.
     */
    public float initialMotionX, initialMotionY, lastMotionX, lastMotionY;
    /**
     * The minimum movement along the pull axis before a gesture may become a pull.
     */
    public final int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, RefreshMode mode) {
        this(context, mode, AnimationStyle.ROTATE);
    }

    /**
     * mode is assigned before init, so updateUi places the header and footer for the requested
     * mode.
     */
    public PullToRefreshBase(Context context, RefreshMode mode, AnimationStyle animStyle) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.mode = mode;
        this.animationStyle = animStyle;
        init(context, null);
    }

    @SuppressWarnings("unchecked")
    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        refreshableView = (T) createRefreshable(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(refreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerLayout = createLoadingLayout(context, RefreshMode.PULL_FROM_START, a);
        footerLayout = createLoadingLayout(context, RefreshMode.PULL_FROM_END, a);
        applyAttributes(a);
        a.recycle();
        updateUi();
    }

    /**
     * This is called from this class's constructor, before the subclass's own field initializers
     * have run, so an implementation must not depend on them.
     */
    public abstract T createRefreshable(Context context, AttributeSet attrs);

    /**
     * Together with isAtBottom, this is consulted by isReadyForPull and the drag test; a pull can
     * only begin while the matching edge check returns true.
     */
    public abstract boolean isAtTop();

    public abstract boolean isAtBottom();

    public abstract Orientation getPullToRefreshScrollDirection();

    /** 子类读取自己的样式属性 */
    public void applyAttributes(TypedArray attrs) {
    }

    /**
     * Each call builds a separate ArrowLoadingLayout for the given edge, which starts INVISIBLE.
     * It reads the shared TypedArray, which is still unrecycled at this point.
     */
    public LoadingLayout createLoadingLayout(Context context, RefreshMode mode, TypedArray attrs) {
        LoadingLayout layout = new ArrowLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    /** 各方向的头部/底部布局，供 ListenerRegistry 统一设置 */
    public ListenerRegistry buildListeners(boolean addStartExtras, boolean addEndExtras) {
        // A layout is added only when the caller asks for its edge and the mode allows it. With
        // PULL_FROM_START and both flags true, only the header is registered.
        ListenerRegistry registry = new ListenerRegistry();
        if (addStartExtras && mode.allowsPullFromStart()) {
            registry.addListener(headerLayout);
        }
        if (addEndExtras && mode.allowsPullFromEnd()) {
            registry.addListener(footerLayout);
        }
        return registry;
    }

    /** 按当前方式把头部/底部布局放进容器，并用负的内边距把它们藏在可见区之外 */
    public void updateUi() {
        // The layout is removed before it is re-added, so repeated calls keep one copy; adding a
        // view that already has a parent throws.
        if (headerLayout.getParent() == this) {
            removeView(headerLayout);
        }
        if (mode.allowsPullFromStart()) {
            super.addView(headerLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footerLayout.getParent() == this) {
            removeView(footerLayout);
        }
        if (mode.allowsPullFromEnd()) {
            super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        refreshLoadingViewsSize();
        // BOTH collapses to PULL_FROM_START, so currentMode names a single edge until a drag picks
        // one.
        currentMode = mode != RefreshMode.BOTH ? mode : RefreshMode.PULL_FROM_START;
    }

    public void refreshLoadingViewsSize() {
        // Measuring with UNSPECIFIED yields each layout's natural size before it has been laid
        // out, which is needed for the padding below.
        headerLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        footerLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // With a 60px header, the top padding becomes -60, placing the header just above the
        // visible area; a scroll of -60 reveals it exactly.
        int top = mode.allowsPullFromStart() ? -headerLayout.getMeasuredHeight() : 0;
        int bottom = mode.allowsPullFromEnd() ? -footerLayout.getMeasuredHeight() : 0;
        setPadding(0, top, 0, bottom);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final RefreshMode getMode() {
        return mode;
    }

    public final RefreshMode getCurrentMode() {
        return currentMode;
    }

    public final State getState() {
        return state;
    }

    public final void setMode(RefreshMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateUi();
        }
    }

    public final boolean getShowViewWhileRefreshing() {
        return showViewWhileRefreshing;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    public final LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    /**
     * Used both as the pull threshold in pullEvent and as the scroll target in handleRefreshing.
     */
    public final int getHeaderSize() {
        return headerLayout.getMeasuredHeight();
    }

    public final int getFooterSize() {
        return footerLayout.getMeasuredHeight();
    }

    public final boolean isHeaderShown() {
        return getScrollY() < 0 || getScrollX() < 0;
    }

    public final boolean isFooterShown() {
        return getScrollY() > 0 || getScrollX() > 0;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /** 容器滚动到 value (负值露出头部，正值露出底部) */
    public final void setHeaderScroll(int value) {
        // Clamps to twice the larger loading layout: with a 60px header and a 40px footer, max is
        // 120, so -200 becomes -120.
        int max = Math.max(getHeaderSize(), getFooterSize()) * 2;
        value = Math.max(-max, Math.min(max, value));
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    public final void smoothScrollTo(int scrollValue) {
        // Moves immediately with scrollTo along the pull axis; there is no animation.
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(scrollValue, 0);
        } else {
            scrollTo(0, scrollValue);
        }
    }

    /** 刷新结束：头部/底部复位 */
    public final void onRefreshComplete() {
        // Has an effect only while refreshing, so extra calls are harmless.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    public final void setRefreshing() {
        // The manual refresh uses currentMode, so it shows the header unless the last pull was
        // from the end. It runs even when mode forbids pulling.
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING);
        }
    }

    public final void setState(State state) {
        // The state is stored before acting, so isRefreshing() is already true inside the listener
        // callback that notifyRefresh makes synchronously.
        this.state = state;
        switch (state) {
            case RESET:
                resetState();
                break;
            case PULL_TO_REFRESH:
                (currentMode == RefreshMode.PULL_FROM_END ? footerLayout : headerLayout).pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                (currentMode == RefreshMode.PULL_FROM_END ? footerLayout : headerLayout).releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                // Both refreshing states reveal the layout and then notify; the listener runs
                // inside this call.
                handleRefreshing(true);
                notifyRefresh();
                break;
            default:
                break;
        }
    }

    public void handleRefreshing(boolean doScroll) {
        LoadingLayout layout = currentMode == RefreshMode.PULL_FROM_END ? footerLayout : headerLayout;
        layout.onPrepare();
        layout.refreshing();
        if (doScroll && showViewWhileRefreshing) {
            // The target is the negative header size or the positive footer size, which undoes
            // that edge's negative padding exactly.
            smoothScrollTo(currentMode == RefreshMode.PULL_FROM_END ? getFooterSize() : -getHeaderSize());
        }
    }

    public void resetState() {
        // Clears the drag flag, resets both layouts and scrolls back to 0, whichever edge was
        // active.
        isBeingDragged = false;
        headerLayout.reset();
        footerLayout.reset();
        smoothScrollTo(0);
    }

    private void notifyRefresh() {
        if (onRefreshListener == null) {
            return;
        }
        if (currentMode == RefreshMode.PULL_FROM_END) {
            onRefreshListener.onPullUpToRefresh(this);
        } else {
            onRefreshListener.onPullDownToRefresh(this);
        }
    }

    private boolean isReadyForPull() {
        // Uses the configured mode, not currentMode; DISABLED and MANUAL_REFRESH_ONLY are never
        // ready.
        switch (mode) {
            case PULL_FROM_START:
                return isAtTop();
            case PULL_FROM_END:
                return isAtBottom();
            case BOTH:
                return isAtTop() || isAtBottom();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        int action = event.getAction();
        // UP or CANCEL ends any drag and lets the child receive the event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once a drag has started, every later event is taken from the child until UP or CANCEL.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    boolean horizontal = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
                    float diff = horizontal ? event.getX() - lastMotionX : event.getY() - lastMotionY;
                    float oppositeDiff = horizontal ? event.getY() - lastMotionY : event.getX() - lastMotionX;
                    // The move must exceed the slop and outweigh the cross-axis movement. With
                    // slop 8, dy 20 and dx 5 qualifies; dy 20 and dx 25 does not.
                    if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
                        // A positive diff (finger moving down or right) starts a pull from the
                        // start edge only at the top; a negative diff starts one from the end only
                        // at the bottom. In BOTH, the finger's direction chooses the edge.
                        if (mode.allowsPullFromStart() && diff >= 1f && isAtTop()) {
                            isBeingDragged = true;
                            currentMode = RefreshMode.PULL_FROM_START;
                        } else if (mode.allowsPullFromEnd() && diff <= -1f && isAtBottom()) {
                            isBeingDragged = true;
                            currentMode = RefreshMode.PULL_FROM_END;
                        }
                        // The reference point is updated whenever the slop is passed.
                        // initialMotion* keeps the ACTION_DOWN point, so pullEvent counts the slop
                        // distance as part of the pull.
                        lastMotionX = event.getX();
                        lastMotionY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    lastMotionX = initialMotionX = event.getX();
                    lastMotionY = initialMotionY = event.getY();
                    isBeingDragged = false;
                }
                break;
            default:
                break;
        }
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down event is claimed only when the content sits at an allowed edge.
                if (isReadyForPull()) {
                    lastMotionX = initialMotionX = event.getX();
                    lastMotionY = initialMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    lastMotionX = event.getX();
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // A refresh starts only when released past the threshold with a listener set.
                    // With a 60px header, releasing at -70 refreshes and releasing at -50 resets;
                    // a refresh already running is left alone.
                    if (state == State.RELEASE_TO_REFRESH && onRefreshListener != null) {
                        setState(State.REFRESHING);
                    } else if (!isRefreshing()) {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** 拉动中：容器随手指移动 (带阻尼)，拉过头部高度即进入“松手刷新” */
    private void pullEvent() {
        boolean horizontal = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
        float initial = horizontal ? initialMotionX : initialMotionY;
        float last = horizontal ? lastMotionX : lastMotionY;
        int newScroll;
        int itemDimension;
        if (currentMode == RefreshMode.PULL_FROM_END) {
            // An end pull uses the upward distance, kept at 0 or more: initialY 500 and lastY 380
            // give 120 / 2 = 60.
            newScroll = Math.round(Math.max(initial - last, 0) / FRICTION);
            itemDimension = getFooterSize();
        } else {
            // A start pull keeps the downward distance negative, and moving back past the anchor
            // stops at 0: initialY 100 and lastY 230 give -130 / 2 = -65.
            newScroll = Math.round(Math.min(initial - last, 0) / FRICTION);
            itemDimension = getHeaderSize();
        }
        setHeaderScroll(newScroll);
        // No state change happens at zero scroll or during a refresh, though the container still
        // moves if scrolling while refreshing is enabled.
        if (newScroll != 0 && !isRefreshing()) {
            LoadingLayout layout = currentMode == RefreshMode.PULL_FROM_END ? footerLayout : headerLayout;
            layout.onPrepare();
            // Passes the fraction of the layout's size pulled, for example 65 / 60 ≈ 1.08. A zero
            // size yields 0 instead of dividing by zero.
            layout.onPull(itemDimension == 0 ? 0f : Math.abs(newScroll) / (float) itemDimension);
            // At or within the size the state becomes PULL_TO_REFRESH; past it, it becomes
            // RELEASE_TO_REFRESH, but only from PULL_TO_REFRESH. A first move that already lands
            // beyond the size leaves the state unchanged. setState runs only on a crossing, so
            // each layout callback fires once per crossing.
            if (state != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScroll)) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScroll)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    /** 子视图加到可刷新的内容里 (布局文件里写在本控件下的子视图) */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The shorter ViewGroup.addView overloads funnel into this one, so children declared
        // inside this control end up in the content. The header, footer and wrapper use
        // super.addView instead.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }
}

/*
 * Adapts the pull container to list content. Adapter, item click and scroll listener calls pass
 * straight to refreshableView, and the empty view is placed inside refreshableViewWrapper. isAtTop
 * and isAtBottom tell the base class whether a pull may start. A missing or empty adapter counts
 * as both top and bottom, so an empty list can always be pulled.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import app.picker.EmptyViewSetter;

/**
 * 可刷新的内容是列表 (AbsListView) 时的容器：适配器、点击、滚动和空视图都转给列表，
 * 第一项完全可见即到顶，最后一项完全可见即到底。
 */
public abstract class PullToRefreshAdapterView<T extends AbsListView> extends PullToRefreshBase<T> {
    public View emptyView;

    public PullToRefreshAdapterView(Context context) {
        super(context);
    }

    public PullToRefreshAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshAdapterView(Context context, RefreshMode mode) {
        super(context, mode);
    }

    public PullToRefreshAdapterView(Context context, RefreshMode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) refreshableView).setAdapter(adapter);
    }

    public Adapter getAdapter() {
        return refreshableView.getAdapter();
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        refreshableView.setOnScrollListener(listener);
    }

    /** 空视图放在列表所在的容器里，由列表按内容显示/隐藏 */
    public final void setEmptyView(View newEmptyView) {
        // Removes the previous empty view only if it still sits in the wrapper; one that has been
        // moved elsewhere is left alone.
        if (emptyView != null && emptyView.getParent() == refreshableViewWrapper) {
            refreshableViewWrapper.removeView(emptyView);
        }
        emptyView = newEmptyView;
        if (newEmptyView != null) {
            // A view may have only one parent, and addView throws if the child already has one, so
            // the view is detached first.
            if (newEmptyView.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
            }
            refreshableViewWrapper.addView(newEmptyView);
        }
        // Lists that implement EmptyViewSetter receive the view through their own setter; all
        // other lists use the standard setEmptyView.
        if (refreshableView instanceof EmptyViewSetter) {
            ((EmptyViewSetter) refreshableView).setEmptyViewInternal(newEmptyView);
        } else {
            refreshableView.setEmptyView(newEmptyView);
        }
    }

    @Override
    public boolean isAtTop() {
        Adapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Accepts a first visible position of 0 or 1, then compares the first child's top with the
        // list's own top.
        if (refreshableView.getFirstVisiblePosition() <= 1) {
            View first = refreshableView.getChildAt(0);
            return first != null && first.getTop() >= refreshableView.getTop();
        }
        return false;
    }

    @Override
    public boolean isAtBottom() {
        Adapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Example: with 20 rows and rows 12 to 19 visible, child 7 is checked. With rows up to 18
        // visible, 18 >= 19 - 1 still passes, and child 6 is checked.
        int lastItemPosition = refreshableView.getCount() - 1;
        int lastVisiblePosition = refreshableView.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition - 1) {
            View last = refreshableView.getChildAt(lastVisiblePosition - refreshableView.getFirstVisiblePosition());
            return last != null && last.getBottom() <= refreshableView.getBottom();
        }
        return false;
    }
}

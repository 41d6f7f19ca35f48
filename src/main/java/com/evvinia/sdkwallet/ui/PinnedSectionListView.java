/*
 * After the normal children are drawn, draws a copy of the current section header over the top of
 * the list. The header is found by walking back from the first visible row to the nearest pinned
 * row type. pinnedPosition and pinnedView cache that header, and any change to the adapter or its
 * data clears the cached position so the header is fetched again. The copy is measured to the
 * list's inner width and slides up when the next header on screen would overlap it.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题固定在顶部的 ListView：adapter 的 isPinnedViewType(viewType) 为 true 的行是分组标题，
 * 列表滚过标题后，它仍画在列表顶部，直到下一个分组标题把它顶上去。
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isPinnedViewType(int viewType);
    }

    /** Adapter position of the header drawn on top, or -1. */
    public int pinnedPosition = -1;
    public View pinnedView;

    /**
     * Kept so the observer can be unregistered from the old adapter when a new adapter is set.
     */
    private ListAdapter observedAdapter;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Forces a fresh getView on the next draw. pinnedView is kept so it can be handed back
            // to the adapter as a convert view.
            pinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedPosition = -1;
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Clears the cache before swapping adapters, so a view built by the old adapter is not
        // shown as the header.
        pinnedPosition = -1;
        pinnedView = null;
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        super.setAdapter(adapter);
    }

    public final boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        return adapter.isPinnedViewType(adapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!(getAdapter() instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return;
        }
        PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
        int first = getFirstVisiblePosition();
        // The header row itself is on screen at the very top: nothing needs pinning.
        if (isPinned(adapter, first) && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        int section = -1;
        // Walks back from the first visible row. With first = 12 and headers at 0 and 9, the loop
        // stops at 9.
        for (int i = first; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        // Rows that come before the first header have no section, so nothing is pinned above them.
        if (section < 0) {
            return;
        }
        // Fetches the header again only when the section changes. The old pinnedView is passed as
        // convertView so the adapter can rebind it.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, pinnedView, this);
            pinnedPosition = section;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        // An UNSPECIFIED height lets the header take its natural height.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedView.measure(widthSpec, heightSpec);
        pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        // The next header on screen pushes the pinned one up as it arrives.
        int offset = 0;
        // Only the first header below the top row matters, and the loop stops there whether or not
        // it overlaps. Example: header height 60, no padding, and the next header's top at 40 give
        // an offset of -20, so the pinned copy is drawn 20 px above the top.
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(adapter, first + i)) {
                int top = getChildAt(i).getTop();
                if (top < pinnedView.getMeasuredHeight() + getPaddingTop()) {
                    offset = top - pinnedView.getMeasuredHeight() - getPaddingTop();
                }
                break;
            }
        }
        // save and restore limit the translate to this one drawing step, so later drawing on the
        // canvas is not shifted.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        canvas.restore();
    }
}

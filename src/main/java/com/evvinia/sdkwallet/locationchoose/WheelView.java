/*
 * A ListView in single-choice mode used as a picker. currentItem tracks the chosen row,
 * setViewAdapter caps it to the new data, and setCurrentItem checks the row, scrolls to it and
 * announces any change. A tap goes through setCurrentItem and then reports that scrolling has
 * finished. The scroll listener reports finished again each time the list comes to rest.
 */
package com.evvinia.sdkwallet.locationchoose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import app.wheel.WheelChangeListener;
import app.wheel.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker of the location and date popups: shows visibleItems rows of its adapter; the
 * chosen row (tapped, or set with setCurrentItem) is the current item, and the changing listeners
 * hear of every change and of the list coming to rest.
 */
public class WheelView extends ListView implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    public int visibleItems = 5;
    public int currentItem = 0;
    public List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(this);
        setOnScrollListener(this);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public void setViewAdapter(WheelAdapter adapter) {
        setAdapter(adapter);
        if (adapter.getItemCount() > 0) {
            // Caps a stale index to the new data: with currentItem 7 and a 5-item adapter it
            // becomes 4, and listeners are not told. An empty adapter leaves currentItem as it
            // was.
            currentItem = Math.min(currentItem, adapter.getItemCount() - 1);
            setItemChecked(currentItem, true);
        }
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Out-of-range indexes are rejected only once an adapter is set. Before that, any index,
        // including a negative one, is stored as is.
        if (getAdapter() != null && (index < 0 || index >= getAdapter().getCount())) {
            return;
        }
        // Compared before the assignment so that listeners hear only real changes. Choosing the
        // current row again still re-checks it and scrolls to it.
        boolean changed = index != currentItem;
        currentItem = index;
        if (getAdapter() != null) {
            setItemChecked(index, true);
            setSelection(index);
        }
        if (changed) {
            // Loops over a copy, so a listener that registers another listener inside onChanged
            // does not disturb the iteration.
            for (WheelChangeListener listener : new ArrayList<WheelChangeListener>(changingListeners)) {
                listener.onChanged(this, index);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setCurrentItem(position);
        // A tap reports finished even when the row did not change. When the row did change,
        // onChanged is sent first.
        for (WheelChangeListener listener : new ArrayList<WheelChangeListener>(changingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires on every return to idle, including after a scroll that never changed currentItem.
        // Scrolling by itself does not move the selection.
        if (scrollState == SCROLL_STATE_IDLE) {
            for (WheelChangeListener listener : new ArrayList<WheelChangeListener>(changingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

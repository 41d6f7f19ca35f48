/*
 * Pages AssetsFragment's list: onScroll records whether the last row is visible, and an idle
 * scroll state then loads the next page.
 */
package app.finance.fragment;

import android.widget.AbsListView;

public class ListScrollListener implements AbsListView.OnScrollListener {
    public final AssetsFragment fragment;

    public ListScrollListener(AssetsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int init, int visibleItemCount, int totalItemCount) {
        // True only when the last row is on screen, e.g. first visible 15 plus 5 visible equals 20
        // total.
        fragment.mInitialized = init + visibleItemCount == totalItemCount;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.hasMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && fragment.mInitialized && !fragment.loading) {
            // Advanced before loadProducts so the load asks for the next page; the loading check
            // above keeps a second idle event from advancing it again mid-load.
            fragment.pageNo++;
            fragment.loadProducts();
        }
    }
}

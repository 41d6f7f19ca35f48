package app.wallet.core.listener;

import android.widget.AbsListView;

import com.evvinia.sdkwallet.activity.HJPSecondActivity;

/**
 * Scrolling of the product list of HJPSecondActivity: while the list moves, taps on products are
 * not treated as clicks; reaching the end loads the next page when there is one.
 */
public class ProductScrollListener implements AbsListView.OnScrollListener {

    public HJPSecondActivity activity;

    public ProductScrollListener(HJPSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.productAdapter.scrollState = scrollState == SCROLL_STATE_IDLE ? 2 : 0;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && activity.hasMore && !activity.isLoading) {
            activity.requestProducts();
        }
    }
}

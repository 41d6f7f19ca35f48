/*
 * Supplies the stock load-more row layout and the id of its end-of-list view.
 */
package app.ui.adapter.loadmore;

import com.evvinia.sdkwallet.R;

public final class DefaultLoadMoreView extends LoadMoreView {

  @Override
  public int getLayoutRes() {
    return R.layout.quick_view_load_more;
  }

  @Override
  public int getEndViewRes() {
    return R.id.load_more_load_end_view;
  }
}

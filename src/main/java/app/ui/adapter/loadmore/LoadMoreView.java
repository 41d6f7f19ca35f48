/*
 * Base for load-more footers: subclasses give the layout and end-view ids, while the fail and
 * loading views shared by all are toggled through a QuickViewHolder.
 */
package app.ui.adapter.loadmore;

import app.ui.adapter.QuickViewHolder;

import com.evvinia.sdkwallet.R;

/**
 * 描述：加载更多视图
 */
public abstract class LoadMoreView {

  public int loadMoreState = 1;
  public boolean enabled = false;

  public abstract int getLayoutRes();

  public abstract int getEndViewRes();

  /**
   * Both toggles use setVisible, so a hidden view keeps its space.
   */
  public final void showFailView(QuickViewHolder holder, boolean show) {
    holder.setVisible(R.id.load_more_load_fail_view, show);
  }

  public final void showLoadingView(QuickViewHolder holder, boolean show) {
    holder.setVisible(R.id.load_more_loading_view, show);
  }
}

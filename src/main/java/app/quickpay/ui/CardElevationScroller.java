/*
 * Gives the list's cards a shadow that shrinks down the list on every scroll. Counting from one
 * position before the first visible item to one after the last, the first CardView gets 50 and
 * each later one 5 less.
 */
package app.quickpay.ui;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvinia.sdkwallet.activity.paycode.PaycodeActivityAip;

/**
 * 滚动时设置新的卡片阴影
 */
public class CardElevationScroller extends RecyclerView.OnScrollListener {

  public CardElevationScroller(PaycodeActivityAip paycodeActivityAip) {
  }

  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    // The cast assumes a LinearLayoutManager, and any other manager throws ClassCastException.
    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
    int visibleItemCount = lastItemPosition - firstItemPosition;

    // set new elevation
    int elevation = 50;  // 起始阴影，每张卡片递减
    // For example, with first visible 3 and last 6 the loop covers positions 2 to 7, and six cards
    // get 50, 45, 40, 35, 30, 25. Null or non-card views do not use up a step.
    for (int i = firstItemPosition - 1; i <= firstItemPosition + visibleItemCount + 1; i++) {
      View view = layoutManager.findViewByPosition(i);
      if (view != null) {
        if (view instanceof CardView) {
          CardView card = (CardView) view;
          card.setCardElevation(elevation);
          elevation -= 5;
        }
      }
    }
  }
}

/*
 * Makes list items overlap so the cards look stacked. Every item except the last gets a negative
 * bottom offset that pulls the next item up over it.
 */
package app.quickpay.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.DeviceUtils;

import com.evvinia.sdkwallet.activity.paycode.PaycodeActivityAip;

/**
 * 处理卡片堆叠效果的间距
 */
public class CardSpacingDecoration extends RecyclerView.ItemDecoration {

  public final PaycodeActivityAip activity;

  public CardSpacingDecoration(PaycodeActivityAip activity) {
    this.activity = activity;
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    int position = parent.getChildAdapterPosition(view);
    // Minus 30 dp, converted to pixels for the screen density, lets the next item start 30 dp
    // inside this one. The last item keeps its default offset.
    if (position != state.getItemCount() - 1) { // 不是最后一个item
      outRect.bottom = -DeviceUtils.dipToPx(PaycodeActivityAip.getContext2(activity), 30);
    }
  }
}

/*
 * Sets the account adapter's expanded flag from the target position, then smoothly scrolls the
 * list toward that position.
 */
package app.quickpay.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AccountRecyclerAdapter;

import com.evvinia.sdkwallet.activity.paycode.PaycodeActivityAip;

public class ScrollToPositionTask implements Runnable {

  public final PaycodeActivityAip activity;
  public final int position;
  public final AccountRecyclerAdapter adapter;
  public final RecyclerView recyclerView;

  public ScrollToPositionTask(PaycodeActivityAip activity, int position, AccountRecyclerAdapter adapter, RecyclerView recyclerView) {
    this.activity = activity;
    this.position = position;
    this.adapter = adapter;
    this.recyclerView = recyclerView;
  }

  @Override public void run() {
    // Positions 5 and above set expanded to true, and lower ones set it to false.
    if (position >= 5) adapter.expanded = true;
    else adapter.expanded = false;
    // Scrolling to position + 1 also brings the following item into view. For the last item, such
    // as 7 in a list of 8, position itself is used because 8 does not exist.
    if (position != activity.accountList.size() - 1) {
      recyclerView.smoothScrollToPosition(position + 1);
    } else {
      recyclerView.smoothScrollToPosition(position);
    }
  }
}

package app.listener;

import android.widget.ListView;

import com.evvinia.sdkwallet.activity.BudgetDetailActivity;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;

/**
 * Pull-to-refresh of the "all" list of BudgetDetailActivity: pulling down reloads the first page,
 * pulling up asks for the next one.
 */
public class AllRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public BudgetDetailActivity activity;

    public AllRefreshListener(BudgetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageNumbers.put("all", 1L);
        BudgetDetailActivity.loadTrades(activity, "all", "up", true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        BudgetDetailActivity.loadTrades(activity, "all", "down", false);
    }
}

package app.listener;

import android.widget.ListView;

import com.evvinia.sdkwallet.activity.BudgetDetailActivity;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;

/**
 * Pull-to-refresh of the "income" list of BudgetDetailActivity: pulling down reloads the first page,
 * pulling up asks for the next one.
 */
public class IncomeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public BudgetDetailActivity activity;

    public IncomeRefreshListener(BudgetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageNumbers.put("income", 1L);
        BudgetDetailActivity.loadTrades(activity, "income", "up", true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        BudgetDetailActivity.loadTrades(activity, "income", "down", false);
    }
}

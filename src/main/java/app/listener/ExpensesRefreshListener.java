package app.listener;

import android.widget.ListView;

import com.evvinia.sdkwallet.activity.BudgetDetailActivity;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;

/**
 * Pull-to-refresh of the "expenses" list of BudgetDetailActivity: pulling down reloads the first page,
 * pulling up asks for the next one.
 */
public class ExpensesRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public BudgetDetailActivity activity;

    public ExpensesRefreshListener(BudgetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageNumbers.put("expenses", 1L);
        BudgetDetailActivity.loadTrades(activity, "expenses", "up", true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        BudgetDetailActivity.loadTrades(activity, "expenses", "down", false);
    }
}

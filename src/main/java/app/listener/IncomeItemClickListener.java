package app.listener;

import android.view.View;
import android.widget.AdapterView;

import app.model.BudgetItem;

import com.evvinia.sdkwallet.activity.BonusDetailActivity;
import com.evvinia.sdkwallet.activity.BudgetDetailActivity;

/**
 * Row click in the "income" list of BudgetDetailActivity: a trade row opens its detail, a month header
 * (viewType 1) does nothing.
 */
public class IncomeItemClickListener implements AdapterView.OnItemClickListener {

    public BudgetDetailActivity activity;

    public IncomeItemClickListener(BudgetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof BudgetItem && ((BudgetItem) item).viewType != 1) {
            BonusDetailActivity.start(activity, (BudgetItem) item);
        }
    }
}

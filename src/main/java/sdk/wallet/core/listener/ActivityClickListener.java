package sdk.wallet.core.listener;

import android.view.View;

import com.evvinia.sdkwallet.activity.CheckLimitsDetailActivity;
import com.evvinia.sdkwallet.activity.HLCSupportCardListActivity;

/**
 * "See the bank's limits" link of CheckLimitsDetailActivity: opens the supported-card list with
 * the banks' limits.
 */
public class ActivityClickListener implements View.OnClickListener {

    public CheckLimitsDetailActivity activity;

    public ActivityClickListener(CheckLimitsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HLCSupportCardListActivity.start(activity, "", true);
    }
}

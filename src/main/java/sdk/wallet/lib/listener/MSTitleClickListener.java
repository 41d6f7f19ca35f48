package sdk.wallet.lib.listener;

import android.view.View;

import com.evvinia.sdkwallet.activity.MSActivity;

/**
 * Tap on a session tab of MSActivity: the tab's id is the session's index, so the product pager
 * turns to that page.
 */
public class MSTitleClickListener implements View.OnClickListener {

    public MSActivity activity;

    public MSTitleClickListener(MSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.infoPager.setCurrentItem(v.getId());
    }
}

/*
 * Handles the two buttons of a MessageDialog shown on TransAccountHistoryActivity. The left button
 * closes the activity, and the right button opens MyAuthenticationRevisionActivity through the
 * activity's toActivity helper with its flag set to true.
 */
package app.trans.listener;

import app.dialog2.MessageDialog;

import com.evvinia.sdkwallet.activity.MyAuthenticationRevisionActivity;
import com.evvinia.sdkwallet.activity.trans.TransAccountHistoryActivity;

public class TransAccountHistoryListener implements MessageDialog.DoubleButtonListener {

    public final TransAccountHistoryActivity activity;

    public TransAccountHistoryListener( TransAccountHistoryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnListener() {
        activity.finish();
    }

    @Override
    public void onRightBtnListener() {
        activity.toActivity(MyAuthenticationRevisionActivity.class, true);
    }
}

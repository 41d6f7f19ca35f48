/*
 * Handles the two buttons of a MessageDialog shown on TransToAccountActivity. The left button
 * closes the activity, and the right button opens MyAuthenticationRevisionActivity through
 * toActivity with its flag set to true.
 */
package app.trans.listener;

import app.dialog2.MessageDialog;

import com.evvinia.sdkwallet.activity.MyAuthenticationRevisionActivity;
import com.evvinia.sdkwallet.activity.trans.TransToAccountActivity;

public class TransToAccountListener implements MessageDialog.DoubleButtonListener {

    public final TransToAccountActivity activity;

    public TransToAccountListener( TransToAccountActivity activity ) {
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

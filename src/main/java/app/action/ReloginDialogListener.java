/*
 * Supplies the buttons of the low-security session dialog. The left button (Cancel) does nothing.
 * The right button starts MyAuthenticationRevisionActivity from the handler's activity, which must
 * be non-null.
 */
package app.action;

import android.content.Intent;

import app.dialog2.MessageDialog;
import com.evvinia.sdkwallet.activity.MyAuthenticationRevisionActivity;

public class ReloginDialogListener implements MessageDialog.DoubleButtonListener {
    public final ApiResponseHandler handler;

    public ReloginDialogListener(ApiResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLeftBtnListener() {
    }

    @Override
    public void onRightBtnListener() {
        handler.activity.startActivity(new Intent(handler.activity, MyAuthenticationRevisionActivity.class));
    }
}

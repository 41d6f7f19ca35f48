/*
 * Handles the two buttons of a MessageDialog for a PayPasswordController: the left button does
 * nothing, and the right one opens MyAuthenticationRevisionActivity using the controller's
 * activity as context.
 */
package app.helper;

import android.app.Activity;
import android.content.Intent;

import com.evvinia.sdkwallet.activity.MyAuthenticationRevisionActivity;

import app.dialog2.MessageDialog;

public class AuthRevisionDialogListener implements MessageDialog.DoubleButtonListener {
    public final PayPasswordController owner;

    public AuthRevisionDialogListener(PayPasswordController owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftBtnListener() {

    }

    @Override
    public void onRightBtnListener() {
        Activity activity = owner.activity;
        // A new explicit Intent is built on each press and started from the owner's activity.
        activity.startActivity(new Intent(activity, MyAuthenticationRevisionActivity.class));
    }
}

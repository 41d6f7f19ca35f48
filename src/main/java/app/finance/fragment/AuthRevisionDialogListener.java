/*
 * Answers a MessageDialog for AssetsFragment: the left button does nothing, and the right one
 * calls MyAuthenticationRevisionActivity.start2 with the fragment's activity field.
 */
package app.finance.fragment;

import app.dialog2.MessageDialog;

import com.evvinia.sdkwallet.activity.MyAuthenticationRevisionActivity;

public class AuthRevisionDialogListener implements MessageDialog.DoubleButtonListener {
    public final AssetsFragment fragment;

    public AuthRevisionDialogListener(AssetsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftBtnListener() {

    }

    @Override
    public void onRightBtnListener() {
        MyAuthenticationRevisionActivity.start2(fragment.activity);
    }
}

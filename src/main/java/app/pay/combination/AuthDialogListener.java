/*
 * Handles the two buttons of a message dialog for a CombinationFragment. The right button shows a
 * short toast and then opens the authentication revision screen from the fragment; the left button
 * does nothing.
 */
package app.pay.combination;

import android.content.Intent;
import android.widget.Toast;

import app.dialog2.MessageDialog;

import com.evvinia.sdkwallet.activity.MyAuthenticationRevisionActivity;

/**
 * 授信显示提示Dialog
 *
 */

public class AuthDialogListener implements MessageDialog.DoubleButtonListener {

    public final CombinationFragment fragment;

    public AuthDialogListener(CombinationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRightBtnListener() {
        Toast.makeText(fragment.getContext(), "//todo showAuthenticationDialog 待修复", Toast.LENGTH_SHORT).show();
        fragment.startActivity(new Intent(fragment.getActivity(), MyAuthenticationRevisionActivity.class));
    }

    @Override
    public void onLeftBtnListener() {

    }
}

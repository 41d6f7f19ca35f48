/*
 * Handles the two buttons of the forgotten-password dialog. The left button does nothing, and the
 * right button sends the held payment-password fragment to the reset screen.
 */
package pay.password;

import app.dialog2.MessageDialog.DoubleButtonListener;

public class ForgetPwdDialogListener implements DoubleButtonListener {
	public final PayPasswordFragment fragment;

	public ForgetPwdDialogListener(PayPasswordFragment payPasswordFragment) {
		fragment = payPasswordFragment;
	}

	@Override
	public void onLeftBtnListener() {
	}

	@Override
	public void onRightBtnListener() {
		PayPasswordFragment.jumpToResetPwd(fragment);
	}
}

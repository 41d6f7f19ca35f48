/*
 * OK-button listener for MessageDialog that ignores its PayVerifyPopup and does nothing when
 * pressed.
 */
package app.helper;

import app.dialog2.MessageDialog;

public class EmptyOkListener2 implements MessageDialog.OkButtonListener {
    public EmptyOkListener2(PayVerifyPopup payVerifyPopup) {

    }

    @Override
    public void onOkListener() {

    }
}

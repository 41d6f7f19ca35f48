/*
 * OK-button listener that does nothing; its constructor ignores the given controller.
 */
package app.helper;

import app.dialog2.MessageDialog;

public class EmptyOkListener implements MessageDialog.OkButtonListener {

    public EmptyOkListener(PayPasswordController controller) {

    }

    @Override
    public void onOkListener() {
        // nothing
    }
}

/*
 * Gives the OK button a listener that does nothing; the handler argument is not kept.
 */
package app.action;

import app.dialog2.MessageDialog;

public class EmptyOkListener implements MessageDialog.OkButtonListener {
    public EmptyOkListener(ApiResponseHandler handler) {
    }

    @Override
    public void onOkListener() {
    }
}

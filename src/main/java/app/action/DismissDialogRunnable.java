/*
 * Posted to the UI thread to close the handler activity's loading dialog; it requires that
 * activity to be non-null.
 */
package app.action;

public class DismissDialogRunnable implements Runnable {
    public final ApiResponseHandler handler;

    public DismissDialogRunnable(ApiResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.dismissLoadingDialog();
    }
}

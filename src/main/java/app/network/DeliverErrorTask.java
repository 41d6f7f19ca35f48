package app.network;

import app.action.ActionResponseHandler;

public final class DeliverErrorTask implements Runnable {
    public final ActionResponseHandler listener;
    public final Exception exception;

    @Override
    public void run() {
        // Every failure is reported as status 9999 with no headers; the exception carries the
        // actual cause, and onFinish always follows.
        this.listener.onFailure(9999, null, "后台系统异常[9999]", this.exception);
        this.listener.onFinish();
    }

    public DeliverErrorTask(ActionResponseHandler listener, Exception exception) {
        this.listener = listener;
        this.exception = exception;
    }
}

/*
 * Reports a failed request to its handler with status 9999, no headers, a fixed backend-error
 * message and the exception, then calls onFinish.
 */
package app.network;

import app.action.ApiResponseHandler;

public final class DeliverErrorTask implements Runnable {
    public final ApiResponseHandler listener;
    public final Exception exception;

    @Override
    public void run() {
        this.listener.onFailure(9999, null, "后台系统异常[9999]", this.exception);
        this.listener.onFinish();
    }

    public DeliverErrorTask(ApiResponseHandler listener, Exception exception) {
        this.listener = listener;
        this.exception = exception;
    }
}

/*
 * Carries a parsed returnValue object and a request tag onto the UI thread, then hands them to the
 * handler's listener as a completed action.
 */
package app.action;

import app.action.json.RequestParams;

public class CompletedRunnable implements Runnable {
    public final ApiResponseHandler handler;

    public final RequestParams result;

    public final String tag;

    public CompletedRunnable(ApiResponseHandler handler, RequestParams result, String tag) {
        this.handler = handler;
        this.result = result;
        this.tag = tag;
    }

    @Override
    public void run() {
        handler.listener.onActionCompleted(result, tag);
    }
}

/*
 * Adapts OkHttp's Callback to an ApiResponseHandler. A live response goes to
 * HttpClientFacade.parseResponse, while cancellation or any exception goes to deliverFailure.
 */
package app.network;

import app.action.ApiResponseHandler;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;

public final class ResponseCallbackAdapter implements Callback {
    public final ApiResponseHandler listener;

    public ResponseCallbackAdapter(ApiResponseHandler delegate) {
        this.listener = delegate;
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // A response that arrives after cancel is reported as a "Canceled!" failure instead of
            // being parsed.
            if (call.isCanceled())
                HttpClientFacade.deliverFailure(listener, new IOException("Canceled!"));
            else
                HttpClientFacade.parseResponse(call, response, listener);
        } catch (Exception e) {
            HttpClientFacade.deliverFailure(listener, e);
        } finally {
            // Runs in every branch, so the body is released even when parsing threw or the handler
            // was null.
            ResponseBody responseBody = response.body();
            if (responseBody != null) responseBody.close();
        }

    }

    /**
     * When the call is canceled, the given IOException is replaced by one reading "Canceled!".
     */
    @Override
    public void onFailure(Call call, IOException e) {
        boolean canceled = call.isCanceled();
        HttpClientFacade.deliverFailure(listener,
                (canceled ? new IOException("Canceled!") : e));
    }

}

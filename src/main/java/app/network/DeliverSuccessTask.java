/*
 * Delivers a parsed response to its handler. It turns the header map into a Header array, passes
 * the map to RequestSender.instance, then calls onSuccess and onFinish in that order.
 * HttpClientFacade.parseResponse posts it to the callback executor.
 */
package app.network;

import app.action.ApiResponseHandler;
import app.action.RequestSender;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public final class DeliverSuccessTask implements Runnable {
    public final ApiResponseHandler listener;
    public final Response response;
    public final HashMap headersMap;
    public final String body;

    @Override
    public void run() {
        ApiResponseHandler listener = this.listener;
        int statusCode = this.response.code();
        Header[] headers = null;
        Map<String, String> respHeaders = this.headersMap;
        // A null map yields a null headers array; otherwise the array order follows HashMap
        // iteration, not the order the server sent.
        if (respHeaders != null) {
            headers = new Header[respHeaders.size()];
            int index = 0;
            Iterator iterator = respHeaders.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                headers[index] = new BasicHeader(entry.getKey(), entry.getValue());
                ++index;
            }
        }

        // Receives the raw map, which may be null, before the handler sees the result.
        RequestSender.instance.onResponseHeaders(respHeaders);
        listener.onSuccess(statusCode, headers, this.body);
        this.listener.onFinish();
    }

    public DeliverSuccessTask(ApiResponseHandler listener, Response response,
                       HashMap headersMap, String body) {
        this.listener = listener;
        this.response = response;
        this.headersMap = headersMap;
        this.body = body;
    }
}

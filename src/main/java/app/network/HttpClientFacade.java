/*
 * Sends form POST requests through a shared OkHttpClient and routes each outcome back to an
 * ApiResponseHandler. postForm builds the request and enqueues it with a ResponseCallbackAdapter.
 * That adapter calls either parseResponse, which reads the body as text and posts a
 * DeliverSuccessTask, or deliverFailure, which posts a DeliverErrorTask. Both tasks run on the
 * executor from ExecutorProvider.INSTANCE rather than on OkHttp's threads. Every static path uses
 * the single instance from getDefaultInstance.
 */
package app.network;

import app.action.ApiResponseHandler;
import app.image.LogUtil2;
import app.util.AppUtils;
import okhttp3.internal.Util;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.FormBody;
import okio.BufferedSource;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.Executor;

public class HttpClientFacade {
    public ExecutorProvider executorProvider;
    public OkHttpClient client;
    /**
     * Set once under the class lock; volatile so other threads see the fully built facade after
     * the unsynchronized first check.
     */
    public static volatile HttpClientFacade instance;

    public HttpClientFacade(OkHttpClient _client) {
        this.client = (_client != null ? _client : new OkHttpClient.Builder().build());
        executorProvider = ExecutorProvider.INSTANCE;
        LogUtil2.logError(executorProvider.getClass().toString());
    }

    public Executor getCallbackExecutor() {
        return this.executorProvider.getExecutor();
    }

    /**
     * Does nothing for a null handler; otherwise the error task runs on the callback executor.
     */
    public static void deliverFailure(final ApiResponseHandler responseHandler, final Exception e) {
        if (responseHandler != null)
            HttpClientFacade.getDefaultInstance()
                    .getCallbackExecutor().execute(new DeliverErrorTask(responseHandler, e));
    }

    public static void parseResponse(Call call,
                                      Response response,
                                      final ApiResponseHandler responseHandler)
            throws IOException {
        if (responseHandler != null) {

            String result;
            ResponseBody body = response.body();
            BufferedSource source = (body).source();
            try {
                MediaType contentType = (body).contentType();
                // UTF-8 is the default; a charset named in Content-Type replaces it if the JVM
                // supports that name.
                Charset charset = java.nio.charset.StandardCharsets.UTF_8;
                if (contentType != null) {
                    try {
                        String charsetName = contentType.charset() != null ? contentType.charset().name() : null;
                        if (charsetName != null) {
                            charset = Charset.forName(charsetName);
                        }
                    } catch (IllegalArgumentException e) {
                        // an unsupported charset name keeps the default charset
                    }
                }
                // A byte-order mark at the start of the body overrides the chosen charset. The
                // whole body is read into memory. An IOException here reaches
                // ResponseCallbackAdapter, which delivers it as a failure.
                result = source.readString(Util.bomAwareCharset(source, charset));
            } finally {
                Util.closeQuietly(source);
            }
            Headers responseHeaders = response.headers();
            int headerCount = responseHeaders.size();
            // One value per name: with two Set-Cookie headers, only the later one survives.
            HashMap<String, String> headerMap = new HashMap<String, String>();
            for (int i = 0; i < headerCount; ++i) {
                headerMap.put(responseHeaders.name(i), responseHeaders.value(i));
            }
            HttpClientFacade.getDefaultInstance().getCallbackExecutor().execute((Runnable) (new DeliverSuccessTask(responseHandler, response, headerMap, result)));
        }

    }

    public void cancelByTag(Object tag){
        for ( Call call : this.client.dispatcher().queuedCalls()) {
            // tag must be non-null, since equals is called on it.
            if (tag.equals(call.request().tag(Object.class))) {
                call.cancel();
            }
        }
        for ( Call call : this.client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag(Object.class))) {
                call.cancel();
            }
        }
    }
    /**
     * Only the first call's client is used and later arguments are ignored. A custom client
     * therefore takes effect only if passed before any getDefaultInstance call.
     */
    public static HttpClientFacade getInstance(OkHttpClient client) {
        if (HttpClientFacade.instance == null) {
            synchronized (HttpClientFacade.class) {
                if (instance == null) {
                    instance =  new HttpClientFacade(client);
                }
            }
        }
        return instance;
    }

    public static HttpClientFacade getDefaultInstance() {
        return getInstance(null);
    }

    public static void postForm(String url, Headers headers, String content, Object tag,final ApiResponseHandler responseHandler)
            throws UnsupportedEncodingException {

        FormBody body;
        if (content == null) throw new NullPointerException("value == null");
        body = new FormBody.Builder().add("params", content).build();
        Request.Builder requestBuilder = new Request.Builder();
        if (url == null) {
            throw new NullPointerException("url == null");
        } else {
            String scheme;
            if (url.regionMatches(true, 0, "ws:", 0, 3)) {
                scheme ="http:";
                url = AppUtils.appendSubstring(url, "ws:".length(),AppUtils.newBuilderOf(scheme));
            } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
                scheme = "https:";
                url = AppUtils.appendSubstring(url, "wss:".length(), AppUtils.newBuilderOf(scheme));
            }

            // HttpUrl.get throws IllegalArgumentException for a malformed URL, before onStart is
            // called.
            requestBuilder.url(HttpUrl.get(url));
            requestBuilder.headers(headers);
            requestBuilder.method("POST", body);
            // The tag is stored under the Object.class key, which is the key cancelByTag reads back;
            // with no tag, the entry is removed, so cancelByTag can never match this call.
            requestBuilder.tag(Object.class, tag);
            Request request = requestBuilder.build();
            // Uses the default instance's client, since this method is static.
            Call call = HttpClientFacade.getDefaultInstance().client.newCall(request);
            // responseHandler must be non-null here. onStart fires before the call is queued, so
            // it comes before onSuccess or onFailure.
            responseHandler.onStart();
            ResponseCallbackAdapter callbackAdapter = new ResponseCallbackAdapter(responseHandler);
            call.enqueue(callbackAdapter);
        }
    }
}

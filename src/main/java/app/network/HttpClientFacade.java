package app.network;

import app.action.ActionResponseHandler;
import app.image.LogUtil2;
import app.util.AppUtils;
import b.e.a.n.a.e_2;
import b.e.a.n.a0;
import b.e.a.n.b0;
import b.e.a.n.d0;
import b.e.a.n.d_2;
import b.e.a.n.e0;
import b.e.a.n.f_2;
import b.e.a.n.g0;
import b.e.a.n.h0;
import b.e.a.n.l_2;
import b.e.a.n.y;
import b.e.a.o.g_2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Process-wide holder of one client. Results reach handlers only through the executor chosen at
 * construction.
 */
public class HttpClientFacade {
    public ExecutorProvider executorProvider;
    public e0 client;
    public static volatile HttpClientFacade instance;

    public HttpClientFacade(e0 _client) {
        // A null argument means a freshly constructed client is used instead.
        this.client = (_client != null ? _client : new e0(new e0.b_2()));
        executorProvider = ExecutorProvider.INSTANCE;
        LogUtil2.logError(executorProvider.getClass().toString());
    }

    public Executor getCallbackExecutor() {
        return this.executorProvider.getExecutor();
    }

    /**
     * A null handler drops the failure. Otherwise the task is handed to the executor and never run
     * inline by this method.
     */
    public static void deliverFailure(final ActionResponseHandler responseHandler, final Exception e) {
        if (responseHandler != null)
            HttpClientFacade.getDefaultInstance()
                    .getCallbackExecutor().execute(new DeliverErrorTask(responseHandler, e));
    }

    /**
     * The whole body is read into one string before any callback, so the handler gets the complete
     * text. The source is released in finally even if decoding throws.
     */
    public static void parseResponse(l_2 call,
                                      d_2 response,
                                      final ActionResponseHandler responseHandler)
            throws IOException {
        if (responseHandler != null) {

            String result;
            f_2 body = response.g;
            g_2 source = (body).c();
            try {
                d0 contentType = (body).a();
                // This stays the charset when the content type names none, or names one Charset
                // cannot load. Both of those Charset errors are IllegalArgumentException
                // subclasses.
                Charset charset = e_2.i;
                if (contentType != null) {
                    try {
                        String charsetName = contentType.b_4;
                        if (charsetName != null) {
                            charset = Charset.forName(charsetName);
                        }
                    } catch (IllegalArgumentException e) {
                        // an unsupported charset name keeps the default charset
                    }
                }
                result = source.b(e_2.a(source, charset));
            } finally {
                e_2.a(source);
            }
            a0 responseHeaders = response.f;
            int headerCount = responseHeaders.a();
            // Repeated header names collapse, because put keeps only the last value; e.g. two
            // entries for one name leave only the second.
            HashMap<String, String> headerMap = new HashMap<String, String>();
            for (int i = 0; i < headerCount; ++i) {
                headerMap.put(responseHeaders.a(i), responseHeaders.b(i));
            }
            // The response goes along too, because the task reads the status code from it.
            HttpClientFacade.getDefaultInstance().getCallbackExecutor().execute((Runnable) (new DeliverSuccessTask(responseHandler, response, headerMap, result)));
        }

    }

    /**
     * tag must not be null. A call matches when the value it stores under the Object.class key
     * equals tag, in either list.
     */
    public void cancelByTag(Object tag){
        for ( l_2 call : this.client.a_4.b()) {
            if (tag.equals(((g0) call).d.e.get(Object.class))) {
                ((g0) call).b_4.e = true;
                b.e.a.n.a.c.g_2 okHttpCall = ((g0) call).b_4.c;
                if (okHttpCall != null)
                    okHttpCall.e();
            }
        }

        for ( l_2 call : this.client.a_4.c()) {
            if (tag.equals(((g0) call).d.e.get(Object.class))) {
                ((g0) call).b_4.e = true;
                b.e.a.n.a.c.g_2 okHttpCall = ((g0) call).b_4.c;
                if (okHttpCall != null)
                    okHttpCall.e();
            }
        }
    }

    /**
     * Double-checked locking depends on the field being volatile. The client argument only matters
     * on the first call; later calls ignore it and return the existing instance.
     */
    public static HttpClientFacade getInstance(e0 client) {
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

    /**
     * The whole content is sent as the single form field "params". url, content, headers and
     * responseHandler must all be non-null.
     */
    public static void postForm(String url, a0 headers, String content, Object tag,final ActionResponseHandler responseHandler)
            throws UnsupportedEncodingException {

        y body;
        List<String> encodedNames = new ArrayList<String>();
        List<String> encodedValues = new ArrayList<String>();
        if (content == null) throw new NullPointerException("value == null");
        encodedNames.add(b0.a("params", " \"':;<=>@[]^`{}|/\\?#&!$(),~", true, false, true, true, null));
        encodedValues.add(b0.a(content, " \"':;<=>@[]^`{}|/\\?#&!$(),~", true, false, true, true, null));
        body =new y(encodedNames, encodedValues);

        h0.a requestBuilder = new h0.a();
        if (url == null) {
            throw new NullPointerException("url == null");
        } else {
            String scheme;
            // Only a ws: or wss: prefix, compared ignoring case, is changed. It becomes http: or
            // https: before the URL is parsed.
            if (url.regionMatches(true, 0, "ws:", 0, 3)) {
                scheme ="http:";
                url = AppUtils.appendSubstring(url, "ws:".length(),AppUtils.newBuilderOf(scheme));
            } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
                scheme = "https:";
                url = AppUtils.appendSubstring(url, "wss:".length(), AppUtils.newBuilderOf(scheme));
            }

            requestBuilder.a(b0.d(url));
            requestBuilder.c = headers.b();
            requestBuilder.a("POST", body);
            if (tag != null) {
                if (requestBuilder.e.isEmpty()) {
                    requestBuilder.e = new LinkedHashMap();
                }

                // The tag is stored under the Object.class key, which is the key cancelByTag reads
                // back.
                requestBuilder.e.put(Object.class, Object.class.cast(tag));
            } else {
                // With no tag, the Object.class entry is removed, so cancelByTag can never match
                // this call.
                requestBuilder.e.remove(Object.class);
            }
            h0 request = requestBuilder.a();
            l_2 call = HttpClientFacade.getDefaultInstance().client.a(request);
            // onStart runs synchronously on the caller's thread, before the adapter is attached to
            // the call.
            responseHandler.onStart();
            ResponseCallbackAdapter callbackAdapter = new ResponseCallbackAdapter(responseHandler);
            ((g0) call).a(callbackAdapter);
        }
    }
}

/*
 * Sends one request message to the gateway through HttpClientFacade. The headers are built by
 * RequestHeaders from the message text and the caller's route headers, and the session cookie is
 * added to them. The session id is mutable state on the single instance: onResponseHeaders writes
 * it from a Set-Cookie header, and sendRequest reads it. Requests sent before any response has set
 * the cookie therefore go out without a Cookie header.
 */
package app.action;

import android.content.Context;

import app.action.json.RequestParams;
import app.gateway.RequestHeaders;
import app.gateway.ServerConfig;
import app.helper.EmptyChecker;
import app.network.HttpClientFacade;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * 把一个请求报文发到网关 (ServerConfig.serverUrl)：报文放在表单字段 params 中，
 * 请求头由 RequestHeaders 生成；会话号随 Cookie 发送，取自网关应答的 Set-Cookie。
 */
public class RequestSender {
    public static final String SESSION_COOKIE = "JSESSIONID";
    public static final RequestSender instance = new RequestSender();

    /**
     * Empty until onResponseHeaders sees a JSESSIONID cookie; later Set-Cookie headers replace it.
     */
    public String sessionId = "";

    public String getSessionId() {
        return sessionId;
    }

    public void sendRequest(Context context, Map<String, String> headers, RequestParams req, ApiResponseHandler handler) {
        // The headers are derived from the same message text that is posted as the body.
        Map<String, String> all = RequestHeaders.buildHeaders(req.toString(), headers);
        // With a blank session no Cookie header is added; otherwise this put replaces any "Cookie"
        // entry that buildHeaders produced.
        if (!EmptyChecker.isBlank(sessionId)) {
            all.put("Cookie", SESSION_COOKIE + "=" + sessionId);
        }
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            // 名字为空的头(以及空值)不发送
            if (!EmptyChecker.isEmpty(entry.getKey()) && entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        // If postForm throws synchronously, the handler gets onFailure with code 0 and null
        // headers and body, followed by onFinish; onStart is not called on this path.
        try {
            HttpClientFacade.postForm(ServerConfig.getServerUrl(), builder.build(), req.toString(), context, handler);
        } catch (Exception e) {
            AppUtils.logError("RequestSender", "send failed: " + e);
            handler.onFailure(0, null, null, e);
            handler.onFinish();
        }
    }

    /** 从网关应答头中记下会话号 */
    public void onResponseHeaders(Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null) {
                // The cookie value is split on ';' so that attributes are skipped, and only a part
                // named exactly JSESSIONID is used, e.g. "JSESSIONID=abc123; Path=/" sets
                // sessionId to "abc123"; the limit of 2 keeps any '=' inside the value.
                for (String part : entry.getValue().split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && SESSION_COOKIE.equals(kv[0])) {
                        sessionId = kv[1];
                    }
                }
            }
        }
    }

    /**
     * Returns a new mutable map on every call, so callers can add headers such as the key header
     * without affecting other requests.
     */
    static Map<String, String> route(String route) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-APRoute", route);
        return headers;
    }
}

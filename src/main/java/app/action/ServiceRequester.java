/*
 * Turns service/method calls into member-route gateway requests. The path becomes the message
 * action, and the parameter map is copied into a RequestParams before being sent through
 * RequestFactory.sendMemberV2.
 */
package app.action;

import android.content.Context;

import app.action.json.RequestParams;

import java.util.Map;

/**
 * 会员服务 (SOA / web 服务) 的请求入口：报文 action 为 "服务/方法"，走会员路由 (X-APRoute: member)。
 */
public class ServiceRequester {
    public static final ServiceRequester instance = new ServiceRequester();
    /**
     * Both names refer to the same single instance.
     */
    public static final ServiceRequester INSTANCE = instance;

    public void sendSoaRequest(Context context, String service, String method, String key,
                               Map<String, ?> params, ApiResponseHandler handler) {
        // The SOA path always joins service and method with '/', e.g. "account" and "query" give
        // "account/query".
        send(context, service + "/" + method, params, handler);
    }

    public void sendWebRequest(Context context, String service, String method, String key,
                               Map<String, ?> params, ApiResponseHandler handler) {
        // For web requests, a null or empty service sends the method alone as the path.
        String path = service == null || service.length() == 0 ? method : service + "/" + method;
        send(context, path, params, handler);
    }

    private void send(Context context, String path, Map<String, ?> params, ApiResponseHandler handler) {
        // Null params give a message with only action; keys with null values are dropped by put.
        RequestParams req = new RequestParams();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                req.put(entry.getKey(), entry.getValue());
            }
        }
        RequestFactory.sendMemberV2(context, req, path, handler);
    }
}

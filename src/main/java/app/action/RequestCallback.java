package app.action;

/**
 * 按请求标记回调 listener 的应答处理器 (即 ApiResponseHandler)
 */
public class RequestCallback extends ApiResponseHandler {
    public RequestCallback(ResponseListener listener, String tag) {
        super(listener, tag);
    }
}

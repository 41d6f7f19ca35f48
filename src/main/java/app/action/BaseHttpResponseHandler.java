/*
 * Gives every HttpCallback method an empty body, so subclasses override only the callbacks they
 * need.
 */
package app.action;

import org.apache.http.Header;

/**
 * 应答处理器的基类：四个回调默认什么也不做
 */
public abstract class BaseHttpResponseHandler implements HttpCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int reqCode, Header[] headers, String responseString) {
    }

    @Override
    public void onFailure(int reqCode, Header[] headers, String response, Throwable e) {
    }

    @Override
    public void onFinish() {
    }
}

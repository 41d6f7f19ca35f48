/*
 * Callback points of one HTTP exchange: a start, a success or failure carrying request code,
 * headers and body text, and a finish.
 */
package app.action;

import org.apache.http.Header;

/**
 * 网络层(app.network)回调给应答处理器的四个时点
 */
public interface HttpCallback {
    void onStart();

    void onSuccess(int reqCode, Header[] headers, String responseString);

    void onFailure(int reqCode, Header[] headers, String response, Throwable e);

    void onFinish();
}

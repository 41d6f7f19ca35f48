/*
 * Response handler that reports results to a listener under a request tag and can deliver them on
 * the UI thread of a BaseActivity2.
 */
package app.action;

import android.app.Activity;

import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * 按请求标记回调 listener 的应答处理器 (即 ApiResponseHandler)
 */
public class ActionResponseHandler extends ApiResponseHandler {
    public ActionResponseHandler(ResponseListener listener, String tag) {
        super(listener, tag);
    }

    /** activity 不为空时在它的UI线程里回调 */
    public ActionResponseHandler(ResponseListener listener, String tag, Activity activity) {
        super(listener, tag);
        // Only a BaseActivity2 is kept; any other Activity, or null, leaves activity as the
        // superclass constructor set it.
        if (activity instanceof BaseActivity2) {
            this.activity = (BaseActivity2) activity;
        }
    }
}

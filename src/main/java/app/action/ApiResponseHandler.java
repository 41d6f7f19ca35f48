/*
 * Turns each gateway HTTP response into a callback on a ResponseListener, reporting either the
 * parsed returnValue object or an error object that carries errorCode and message. onSuccess
 * rejects blank bodies and HTML pages, parses the JSON, and either delivers returnValue or sorts
 * the server errorCode into a toast, a dialog or a failure callback. onFailure maps transport
 * errors to local codes c1005 and c1006. When the listener is a BaseActivity2, every callback is
 * posted to its UI thread and dialogs can be shown; otherwise callbacks run on the calling thread
 * and error codes that need an activity go straight to onActionFailed.
 */
package app.action;

import app.action.json.JsonParseException;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.util.AppUtils;
import app.helper.StringUtil;
import app.pay.settings.PayConfig;
import app.model.UserSession;
import com.evvinia.sdkwallet.base.BaseActivity2;

import org.apache.http.Header;

/**
 * 处理服务器返回的网关数据
 */
public class ApiResponseHandler extends BaseHttpResponseHandler implements HttpCallback {
    /**
     * Receives every start, finish, completed and failed callback from this handler, and is read
     * again when the posted runnables run.
     */
    public ResponseListener listener;
    /**
     * Non-null only when the listener is itself a BaseActivity2; it decides whether callbacks go
     * to the UI thread and whether toasts and dialogs are possible.
     */
    public BaseActivity2 activity = null;
    /**
     * Passed back unchanged with each completed and failed callback, so one listener can tell its
     * requests apart.
     */
    public String requestTag = "";
    public String pendingMessage = "";

    public ApiResponseHandler(final ResponseListener listener, String tag) {
        this.listener = listener;
        if (listener instanceof BaseActivity2) {
            this.activity = (BaseActivity2) listener;
        }
        this.requestTag = tag;
    }

    @Override
    public void onSuccess(int reqCode, Header[] headers, String responseString) {
        AppUtils.logInfo("b.e.a.i.g$b", "http response = " + responseString);
        // Blank bodies are rejected before parsing and reported as c1001.
        if (StringUtil.isBlank(responseString)) {
            //返回数据为空
            notifyFailed(AppUtils.createItem("errorCode", "c1001", "message", "返回数据为空"), requestTag);
            return;
        }

        //判断一下返回的数据。如果是HTML的错误页面那么就直接返回错误信息
        if (responseString.contains("<!DOCTYPE html")) {
            // Checked before parsing so that an HTML error page is reported as c1003 with a
            // network message rather than as a c1002 parse error.
            notifyFailed(AppUtils.createItem("errorCode", "c1003", "message", "网络连接失败，请检查网络..."), requestTag);
            return;
        }

        try {
            // A parse failure throws JsonParseException, which the catch below reports as c1002.
            RequestParams resultObj = new RequestParams(responseString);

            // The status is compared ignoring case, so "OK" and "ok" both count as success; any
            // other or missing status takes the error branch.
            if ("ok".equalsIgnoreCase(resultObj.getString("status"))) {
                RequestParams returnValObj = resultObj.getObject("returnValue");
                if (!StringUtil.isBlank(returnValObj)) {
                    final String reqTag = requestTag;
                    final RequestParams rspVal = returnValObj;
                    //有Activity时在UI线程中回调
                    if (activity != null) {
                        //通知回调...
                        activity.runOnUiThread(new CompletedRunnable(this, rspVal, reqTag));
                    } else {
                        // With no activity, the completion callback runs on whatever thread
                        // delivered the response.
                        listener.onActionCompleted(rspVal, reqTag);
                    }
                } else {
                    // A fresh object is built so that the failure carries only c1004 and its
                    // message, not the server fields.
                    resultObj = new RequestParams();
                    resultObj.put("errorCode", "c1004");
                    resultObj.put("message", "后台返回数据为空");
                    notifyFailed(resultObj, requestTag);
                }
            } else {
                //不等于OK需要额外判断一些错误的情况，并且友好提示
                if ("10002".equals(resultObj.getString("errorCode")) && activity != null) {
                    //通知弹出提示...
                    activity.showShortToast(resultObj.getString("message"));
                    // Returning here skips notifyFailed, so for 10002 with an activity the
                    // listener gets no failure callback, only the toast. Without an activity,
                    // 10002 falls through to the generic failure at the end.
                    return;
                }
                //需要重新登录
                if ("10004".equals(resultObj.getString("errorCode")) && activity != null) {
                    // For 10004 the server message is shown in a dialog whose button calls relogin
                    // with true, and no failure callback is sent.
                    new MessageDialog(activity)
                            .showOkDialogWithTitle(null, null, resultObj.getString("message"),
                                    "重新登录", new MessageDialog.OkButtonListener() {
                                        @Override
                                        public void onOkListener() {
                                            relogin(ApiResponseHandler.this, true);
                                        }
                                    });
                    return;
                }

                //登录超时
                if (!PayConfig.sdkInitialized && "20002".equals(resultObj.getString("errorCode")) && activity != null) {
                    new MessageDialog(activity)
                            .showOkDialogWithTitle(null, null, "登录超时，请重新登录",
                                    "重新登录", new MessageDialog.OkButtonListener() {
                                        @Override
                                        public void onOkListener() {
                                            relogin(ApiResponseHandler.this, false);
                                        }
                                    });
                    return;
                }

                //手机时间和北京时间相差过大
                if ("TimestampIsOut".equals(resultObj.getString("errorCode")) && activity != null) {
                    // Only the message is replaced; execution still reaches notifyFailed, so the
                    // listener receives the clock-difference text.
                    resultObj.put("message", "手机时间与北京时间相差过大，请校正后再试");
                } else if ("99999".equals(resultObj.getString("errorCode")) && StringUtil.isBlank(resultObj.getString("message"))) {
                    // A default text is filled in only when the server left the message blank; a
                    // non-blank 99999 message is kept.
                    resultObj.put("message", "后台系统异常[99999]");
                } else if (("240002".equals(resultObj.getString("errorCode")) || "240003".equals(resultObj.getString("errorCode")) ||
                        "240004".equals(resultObj.getString("errorCode")) || "240005".equals(resultObj.getString("errorCode")) ||
                        "240011".equals(resultObj.getString("errorCode")) || "240010".equals(resultObj.getString("errorCode"))) && activity != null) {
                    resultObj.getString("errorCode");
                    // For any of the six 2400xx codes with an activity, the session dialog is
                    // shown and onFinish is fired directly, with no failure callback. For example,
                    // "240010" without an activity goes to notifyFailed instead.
                    showSessionDialog(resultObj.getString("message"));
                    onFinish();
                    return;
                }
                // Every remaining code, including the codes above when there is no activity,
                // reaches the listener with the server object as parsed or adjusted.
                notifyFailed(resultObj, requestTag);
            }
        } catch (JsonParseException e) {
            RequestParams obj = new RequestParams();
            obj.put("errorCode", "c1002");
            // The message is the parser's exception text.
            obj.put("message", e.getMessage());
            notifyFailed(obj, requestTag);
        }
    }

    /**
     * Both re-login dialogs route here, 10004 passing true and 20002 passing false, and the call
     * is delegated to the handler's onReloginDone.
     */
    public static void relogin(ApiResponseHandler handler, boolean show) {
        handler.onReloginDone();
    }

    public final void onReloginDone() {
    }

    /**
     * 根据账户安全等级提示用户
     */
    public final void showSessionDialog(String message) {
        //如果账户安全等级已经足够，那么就不提示用户去认证
        long securityId = UserSession.safetyLevel;
        // The loading dialog is dismissed on the UI thread before the new dialog is built. This
        // needs activity to be non-null, which every caller checks first.
        activity.runOnUiThread(new DismissDialogRunnable(this));
        MessageDialog dialog = new MessageDialog(activity);
        // At level 4 or higher only an information dialog is shown. At level 3, for example, a
        // Cancel / authenticate dialog appears, and its right button opens the authentication
        // screen.
        if (securityId >= 4) {
            dialog.showOkDialogWithTitle("", "", message, "知道了", new EmptyOkListener(this));
        } else {
            dialog.showDoubleButtonDialogWithTitle("", "", message, "取消", "去认证", new ReloginDialogListener(this));
        }
    }

    @Override
    public void onFailure(int reqCode, Header[] headers, String response, Throwable e) {
        AppUtils.logInfo("g$b", "http response = " + response);
        RequestParams obj = new RequestParams();
        // A blank body combined with an exception message containing "time" counts as a timeout.
        // For example, "connect timed out" gives c1006, while "Connection refused" gives c1005.
        if (StringUtil.isBlank(response) && e.getMessage() != null && e.getMessage().contains("time")) {
            //请求超时
            obj.put("errorCode", "c1006");
            obj.put("message", "请求超时，请检查网络...");
        } else {
            //网络连接失败，请检查网络
            obj.put("errorCode", "c1005");
            // The response body is preferred over the exception text. The exception is read only
            // when the body is blank, so it must be non-null in that case.
            obj.put("message", StringUtil.isBlank(response) ? e.getMessage() : response);
        }
        notifyFailed(obj, requestTag);
    }

    /**
     * 通知某个操作执行失败
     */
    public final void notifyFailed(final RequestParams params, final String tag) {
        // Failures are posted to the UI thread when an activity exists and run directly on the
        // caller's thread otherwise; onStart and onFinish follow the same rule.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onActionFailed(params, tag);
                }
            });
        } else {
            listener.onActionFailed(params, tag);
        }
    }

    @Override
    public void onStart() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onStartReq();
                }
            });
        } else {
            listener.onStartReq();
        }
    }

    @Override
    public void onFinish() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFinishReq();
                }
            });
        } else {
            listener.onFinishReq();
        }
    }
}

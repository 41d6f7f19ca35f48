package app.action;

import app.action.json.RequestParams;

/**
 * 网关请求的回调函数
 */
public interface ResponseListener {
    /**
     * 这里通知的数据都已经解析了 返回参数为returnValue节点中的数据
     *
     * @param responseObj JSON格式
     */
    void onActionCompleted(RequestParams responseObj, String requestTag);

    /**
     * 这里通知的数据可能是返回错误，也可能是本地出错
     *
     * @param errObj JSON格式
     */
    void onActionFailed(RequestParams errObj, String requestTag);

    void onStartReq();

    void onFinishReq();
}

/*
 * Request listener for opening the wallet balance. It shows a loading dialog while a request runs,
 * shows a success toast and notifies the success callback as an OpenBalanceHandler. On failure it
 * either redirects to the identity page or shows the server message. ConfirmDialogListener also
 * reads this handler's callback field.
 */
package app.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.action.RequestListener;
import app.action.json.RequestParams;
import app.balance.OpenBalanceHandler;
import app.dialog2.MessageDialog;
import app.picker.LoadingDialog;

import com.evvinia.sdkwallet.activity.IdentifyCenterForOpenBalanceActivity;

/**
 * <h1>交易请求回调</h1>
 * <p>
 */

public class TransactionCallbackHandler implements RequestListener {

    /**
     * loading对话框
     */
    public Dialog loadingDialog;

    /**
     * Activity上下文
     */
    public Context context;

    /**
     * 成功回调
     */
    public SuccessCallback2 callback = null;


    /**
     * Web请求成功后的回调类
     */
    public interface SuccessCallback2 {

    }

    /**
     * 错误码为5158时是否跳转认证页面
     */
    public boolean redirectOnError;


    /**
     * 构造函数
     *
     * @param cxt       Activity上下文
     * @param redirect  出错时是否跳转
     * @param onSuccess 成功回调
     */
    public TransactionCallbackHandler(Context cxt, boolean redirect, SuccessCallback2 onSuccess) {
        context = cxt;
        callback = onSuccess;
        redirectOnError = redirect;
        // The loading dialog is created once here and reused by every onStartReq and onFinishReq
        // pair.
        loadingDialog = new LoadingDialog(context);
    }

    @Override
    public void onStartReq() {
        loadingDialog.show();
    }

    @Override
    public void onFinishReq() {
        loadingDialog.dismiss();
    }

    @Override
    public void onActionCompleted(RequestParams response, String taskId) {
        Toast.makeText(context, "钱包余额开通成功", Toast.LENGTH_LONG).show();
        // The success callback must be an OpenBalanceHandler; if none is set, only the toast
        // appears.
        if (callback != null) {

            ((OpenBalanceHandler) callback).onOpened();
        }
    }

    @Override
    public void onActionFailed(RequestParams response, String taskId) {
        // Redirects only when all three conditions hold: the task is createAccount, the error code
        // is 5158 and the redirect flag is set. Any other failure shows the message field.
        if ("createAccount".equals(taskId) && "5158".equals(response.readString("errorCode"))&&redirectOnError) {
            Intent intent = new Intent(context, IdentifyCenterForOpenBalanceActivity.class);
            // The context must be an Activity, because it is cast and finished after the identity
            // page starts.
            context.startActivity(intent);
            ((Activity) context).finish();
        } else {
            MessageDialog.showMessage(context, response.readString("message"));
        }
    }

}

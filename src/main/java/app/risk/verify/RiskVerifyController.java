/*
 * Runs an extra verification step for a risky transaction. handleRiskInfo picks a path from the
 * risk level and remaining attempt counts: a face-verification prompt, a code send, an offer to
 * switch to face, or an attempts-exhausted message. sendVerifyCode and verifyCode are network
 * requests whose replies return through onActionCompleted and onActionFailed under the action
 * names doSendMsg and doVerifycode. A successful send stores the session id that verifyCode must
 * send back and opens the code popup. A check's outcome goes to the static currentCallback or to a
 * retry dialog.
 */
package app.risk.verify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.action.ActionResponseHandler;
import app.action.NetworkRequests;
import app.action.ResponseListener;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.helper.RealmExtensionsKt;
import app.helper.DensityUtils;
import app.model.UserSession;

import common.util.KeyboardUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.face.FaceVerificationActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;

public class RiskVerifyController implements ResponseListener {
    /**
     * Static, so every instance shares it: each constructor overwrites it, and the latest one
     * receives outcomes from any controller.
     */
    public static VerifyCallback currentCallback;
    public Activity activity;
    public VerifyCodePopup verifyPopup;
    public RiskInfo riskInfo;
    public String sessionId;

    /**
     * Field initializers run before the constructor body, so this listener exists when it is
     * handed to the popup. Its onVerifySuccess sends another code, and its onVerifyMessage submits
     * the given code for checking.
     */
    public VerifyListener dialogListener = new VerifyListener() {
        @Override
        public void onVerifySuccess() {
            requestVoiceVerify(RiskVerifyController.this);
        }

        @Override
        public void onVerifyMessage(String code) {
            handleCallbackMessage(RiskVerifyController.this, code);
        }
    };


    public RiskVerifyController(Activity activity, VerifyCallback cb) {
        this.activity = activity;
        this.currentCallback = cb;
        verifyPopup = new VerifyCodePopup(activity, dialogListener);
        // Shown in the popup's tip view each time onActionCompleted opens it.
        verifyPopup.tip = "系统检测到这笔交易有风险，为保证您的资金安全，请完成语音验证。";
    }

    /**
     * Stores rinfo, even when null, for later attempt checks. Example: a level other than HIGHRISK
     * or NO, with 0 voice and 2 face attempts, skips sending and offers face verification through
     * showVoiceRetryDialog.
     */
    public void handleRiskInfo(RiskInfo rinfo) {
        riskInfo = rinfo;
        // Null, blank, or NO in any case leads straight to onVoiceVerifyRetry with no dialog.
        if (rinfo == null || RealmExtensionsKt.isBlank(rinfo.riskLevel) || "NO".equalsIgnoreCase(rinfo.riskLevel)) {
            if (currentCallback != null)
                currentCallback.onVoiceVerifyRetry();
            return;
        }
        // HIGHRISK allows face verification only; remaining voice attempts are not consulted.
        if ("HIGHRISK".equalsIgnoreCase(rinfo.riskLevel)) {//高风险
            if (rinfo.remainingFaceCount > 0)
                showFaceVerifyDialog();
            else
                MessageDialog.showMessage(activity, "您今天可用安全验证次数已用尽，请联系客服或明天再试，谢谢！");
        } else {
            // Voice attempts are tried first, then face, then the exhausted message.
            if (rinfo.remainingVoiceCount > 0)
                sendVerifyCode();
            else if (rinfo.remainingFaceCount > 0)
                showVoiceRetryDialog();
            else
                MessageDialog.showMessage(activity, "您今天可用安全验证次数已用尽，请联系客服或明天再试，谢谢！");
        }
    }

    /**
     * Makes the same choice as handleRiskInfo.
     */
    public void handleRiskInfoWithMessage(RiskInfo rinfo, String s) {
        riskInfo = rinfo;
        if (rinfo == null || RealmExtensionsKt.isBlank(rinfo.riskLevel) || "NO".equalsIgnoreCase(rinfo.riskLevel)) {
            if (currentCallback != null)
                currentCallback.onVoiceVerifyRetry();
            return;
        }
        if ("HIGHRISK".equalsIgnoreCase(rinfo.riskLevel)) {//高风险
            if (rinfo.remainingFaceCount > 0)
                showFaceVerifyDialog();
            else
                MessageDialog.showMessage(activity, "您今天可用安全验证次数已用尽，请联系客服或明天再试，谢谢！");
        } else {
            if (rinfo.remainingVoiceCount > 0)
                sendVerifyCode();
            else if (rinfo.remainingFaceCount > 0)
                showVoiceRetryDialog();
            else
                MessageDialog.showMessage(activity, "您今天可用安全验证次数已用尽，请联系客服或明天再试，谢谢！");
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class. Only
     * what 0 acts, calling onFaceVerifySelected if a callback is set.
     */
    public static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if(currentCallback!=null)
                        currentCallback.onFaceVerifySelected();
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Nulls the shared static callback, so outcomes stop for every instance, not just this one.
     */
    public void clearCallback() {
        if (currentCallback != null)
            currentCallback = null;
    }


    /**
     * Static so the listener classes can call it with their controller. It only launches the
     * activity and does not wait for a result.
     */
    public static void startFaceActivity(RiskVerifyController controller) {
        Toast.makeText(controller.activity,"PayRiskRoute",Toast.LENGTH_SHORT).show();
        controller.activity.startActivity(new Intent(controller.activity, FaceVerificationActivity.class));
    }

    /**
     * Cancel does nothing; only the confirm button starts face verification.
     */
    public final void showFaceVerifyDialog() {
        new MessageDialog(this.activity).showRiskDoubleButton("安全验证", false,
                "系统检测到这笔交易有风险，为保障您的资金安全，请完成安全人脸识别认证。",
                "取消", true, "去认证", true, new MessageDialog.DoubleButtonListener() {
                    @Override
                    public void onLeftBtnListener() {
                    }

                    @Override
                    public void onRightBtnListener() {
                        RiskVerifyController.this.startFaceActivity(RiskVerifyController.this);
                    }
                });
    }

    /**
     * The left button opens face verification, and the right one has an empty handler.
     */
    public void showVoiceRetryDialog() {
        new MessageDialog(this.activity)
                .showRiskDoubleButton("安全验证", false, "您的语音验证可用次数已用尽，请选择人脸识别进行验证"
                        , "去人脸识别", true,"重新语音验证", false,
                        new MessageDialog.DoubleButtonListener() {
                            @Override
                            public void onLeftBtnListener() {
                                RiskVerifyController.this.startFaceActivity(RiskVerifyController.this);
                            }

                            @Override
                            public void onRightBtnListener() {
                            }
                        });
    }

    /**
     * Each call requests a new code; a success reply decrements remainingVoiceCount in
     * onActionCompleted.
     */
    public final void sendVerifyCode() {
        RequestParams rp = new RequestParams();
        rp.put("YHBH",
                UserSession.userId);
        rp.put("DXLX", "qb17");
        rp.put("SJHM", UserSession.account);
        rp.put("DXZL", "2");
        rp.put("CZLX", "1");

        NetworkRequests.sendProductWallet(this.activity, "1013_0000_01_00003_02"
                , rp, new ActionResponseHandler(this, "doSendMsg"));
    }

    /**
     * Static bridges that dialogListener and RiskDialogListener use to reach the instance methods.
     */
    public static void handleCallbackMessage(RiskVerifyController controller, String code) {
        controller.verifyCode(code);
    }

    public static void requestVoiceVerify(RiskVerifyController controller) {
        controller.sendVerifyCode();
    }

    /**
     * sessionId comes from the last successful send; before any send completes, it is still null.
     */
    public final void verifyCode(String code) {
        RequestParams rp = new RequestParams();
        rp.put("DXMA", code);
        rp.put("FSLS", sessionId);
        rp.put("CZLX", "1");
        NetworkRequests.sendProductWallet(this.activity, "1013_0000_02_00003_02",
                rp, new ActionResponseHandler(this, "doVerifycode"));
    }

    @Override
    public void onActionCompleted(RequestParams rp, String action) {
        if ("doSendMsg".equals(action)) {
            // Kept for verifyCode, which must return it with the code.
            sessionId = rp.getString("FSLS");
            VerifyCodePopup popup = this.verifyPopup;
            String account = UserSession.account;
            PopupWindow shownWindow = popup.popupWindow;
            // show the code popup unless it is already on screen
            if (shownWindow == null || !shownWindow.isShowing()) {
                popup.phoneView.setText(DensityUtils.formatPhone(account));
                popup.tipView.setText(popup.tip);
                // A fresh window is built for each showing, with its dismiss listener attached
                // before it appears.
                popup.popupWindow = new PopupWindow(popup.contentView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.popupWindow.setOutsideTouchable(true);
                popup.popupWindow.setFocusable(true);
                popup.popupWindow.setAnimationStyle(R.style.AnimBottom);
                popup.popupWindow.update();
                // ARGB black at roughly half opacity behind the popup content.
                popup.popupWindow.setBackgroundDrawable(new ColorDrawable(0x7F000000));
                popup.popupWindow.setOnDismissListener(new PopupDismissListener(popup));
                popup.popupWindow.showAtLocation(popup.activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                popup.setBackgroundAlpha(0.5F);
                // Focus goes to the code field with the keyboard open.
                KeyboardUtils.showSoftInput(popup.activity, popup.codeInput);
            }
            // Runs on every successful send, including when the popup was already showing.
            popup.countDown.start();
            // riskInfo must be set before this reply arrives. The local count drops, for example
            // from 3 to 2, and feeds onActionFailed's choices.
            riskInfo.remainingVoiceCount--;
        } else if ("doVerifycode".equals(action)) {
            // A passed check is reported through onFaceVerifySelected.
            if (currentCallback != null)
                currentCallback.onFaceVerifySelected();
        }
    }

    @Override
    public void onActionFailed(RequestParams rp, String action) {
        if ("doVerifycode".equals(action)) {
            // Example: 0 voice and 1 face attempt left gives the voice-exhausted text, with the
            // face button flag true and the voice flag false. With 0 and 0, only the exhausted
            // message is shown.
            if (riskInfo.remainingFaceCount <= 0 && riskInfo.remainingVoiceCount <= 0) {
                MessageDialog.showMessage(this.activity, "安全验证失败！您今天可用安全验证次数已用尽，请联系客服或明天再试，谢谢！");
            } else {
                new MessageDialog(this.activity).showRiskDoubleButton("安全验证", true,
                        riskInfo.remainingVoiceCount <= 0 ?
                                "安全验证失败！您的语音验证可用次数已用尽，请选择人脸识别进行验证。" :
                                "安全验证失败！您可以继续选择如下方式进行验证。",
                        "去人脸识别", riskInfo.remainingFaceCount > 0, "重新语音验证",
                        riskInfo.remainingVoiceCount > 0, new RiskDialogListener(this));
            }
        } else {
            // Any other failure, including a failed send, shows the reply's message field.
            MessageDialog.showMessage(this.activity, rp.getString("message"));
        }
    }

    @Override
    public void onStartReq() {
        // Hosts other than BaseActivity2 get no loading indicator.
        if (activity instanceof BaseActivity2) {
            ((BaseActivity2) activity).showLoadingDialog();
        }
    }

    @Override
    public void onFinishReq() {
        if (activity instanceof BaseActivity2) {
            ((BaseActivity2) activity).dismissLoadingDialog();
        }
    }
}

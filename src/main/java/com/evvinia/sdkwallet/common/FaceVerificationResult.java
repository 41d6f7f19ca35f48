/*
 * Shows the outcome of a face verification. On init it starts a scan animation and asks for an
 * upload token. The token reply ("doGetImagePath") uploads the cached image through FileUploader
 * with a FaceVerifyCallback, and the public static forwarders let outside code stop the animation
 * or call submitFaceVerify. The identification reply ("faceIdentification") then picks a success,
 * failure or pending display. The scanAnimation field doubles as a busy flag that blocks back
 * presses. Risk mode changes the failure buttons and the request's LYLX value, and on confirm it
 * posts the result code to RiskVerifyController's handler.
 */
package com.evvinia.sdkwallet.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.dialog2.MessageDialog;
import app.model.UserSession;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestSender;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.risk.verify.RiskVerifyController;
import app.ui.FaceVerifyCallback;
import app.gateway.FileUploader;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.CheckAllLimitsActivity;
import com.evvinia.sdkwallet.activity.face.FaceVerificationActivity;
import com.evvinia.sdkwallet.activity.IDOCRCollectActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.io.File;

public class FaceVerificationResult extends BaseActivity2 implements View.OnClickListener, RequestListener {
    public RelativeLayout applyLayout;

    public ImageView headIcon;

    public ImageView headIconLayer;

    public TextView hintText;

    public RelativeLayout riskButtonsLayout;

    public Button confirmButton;

    public Button retryButton;

    public LinearLayout failLayout;
    public Button cancelButton;
    public LinearLayout failNumLayout;

    public Button leftButton;

    public TextView statusText;
    public TextView failNumText;

    public TextView failInfoText;


    /**
     * File name under the uploader's cache directory; it is joined to cachePath when the upload
     * starts.
     */
    public String imageName;

    /**
     * Non-null only between startScanAnimation and stopScanAnimation; onBackPressed reads it to
     * ignore back while a scan runs.
     */
    public Animation scanAnimation;
    /**
     * Read from the isRisk extra; it chooses the failure buttons, the LYLX code sent in
     * submitFaceVerify, and whether confirm notifies RiskVerifyController.
     */
    public boolean riskMode;

    /**
     * Set from SFRZ on a failure reply; when true, confirm on the failure panel relaunches face
     * capture.
     */
    public boolean canRetry = false;
    /**
     * When true, confirm on the failure panel restarts the scan and token request instead of
     * opening ID card OCR.
     */
    public boolean needsUpload = false;
    /**
     * SBZT from the identification reply; stays -1 until a reply arrives and is the message code
     * sent in risk mode.
     */
    public int resultCode = -1;


    /**
     * Launch helper; init reads both extras back under the same keys.
     */
    public static void start(Activity activity, String imgName, boolean isRisk) {
        Intent intent = new Intent(activity, FaceVerificationResult.class);
        intent.putExtra("imgName", imgName);
        intent.putExtra("isRisk", isRisk);
        activity.startActivity(intent);
    }

    // Static forwarders to the instance methods.
    public static void callStopScanAnimation(FaceVerificationResult result) {
        result.stopScanAnimation();
    }

    public static void callSubmitFaceVerify(FaceVerificationResult result, String imgUrl) {
        result.submitFaceVerify(imgUrl);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_face_verification_result, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("实名认证");

        leftButton = (Button) findViewById(R.id.btn_left);
        leftButton.setOnClickListener(this);

        applyLayout = (RelativeLayout) findViewById(R.id.rl_face_verification_apply);
        headIcon = (ImageView) findViewById(R.id.iv_head_icon);
        headIconLayer = (ImageView) findViewById(R.id.iv_head_icon_layer);
        hintText = (TextView) findViewById(R.id.tv_face_verification_hint);

        riskButtonsLayout = (RelativeLayout) findViewById(R.id.rl_risk_btns);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        retryButton = (Button) findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);

        confirmButton = (Button) findViewById(R.id.btn_true);
        confirmButton.setOnClickListener(this);
        // Without an intent, init returns before starting the scan, requesting a token or looking
        // up the fail-panel views.
        Intent args = getIntent();
        if (args == null) {
            return;
        }

        imageName = args.getStringExtra("imgName");
        riskMode = args.getBooleanExtra("isRisk", false);
        // Outside risk mode the title bar's right button becomes a match-parent-height,
        // wrap-content (-1 and -2) button for the limits screen, and both title buttons route to
        // onClick.
        if (!riskMode) {
            Button rightBtn = getTitlebarView().getRightBtn();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightBtn.getLayoutParams();
            layoutParams.height = -1;
            layoutParams.width = -2;
            rightBtn.setLayoutParams(layoutParams);
            rightBtn.setText("我的额度");
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setOnClickListener(this);
            getTitlebarView().getLeftBtn().setOnClickListener(this);
        }
        // The animation starts first so all buttons are disabled while the upload and verification
        // are in flight.
        startScanAnimation();
        requestToken();
        // Fail-panel views later read by onActionCompleted and onClick.
        failLayout = (LinearLayout) findViewById(R.id.ll_face_verification_fail);
        failNumLayout = (LinearLayout) findViewById(R.id.ll_face_fail_num);
        statusText = (TextView) findViewById(R.id.tv_face_status_tag);
        failNumText = (TextView) findViewById(R.id.tv_face_fail_num);
        failInfoText = (TextView) findViewById(R.id.tv_face_fail_info);
    }

    /**
     * 获取token
     */
    public final void requestToken() {
        // Requests a token for a single jpg tied to the current session; the reply comes back to
        // onActionCompleted as "doGetImagePath".
        RequestParams params = AppUtils.createItem("reqType", "reqtoken", "platform", "00004");
        params.put("fileFormat", "jpg");
        params.put("msgType", "02");
        params.put("sessionId", RequestSender.instance.getSessionId());
        params.put("msgNums", "1");
        RequestFactory.sendMemberV2(mActivity, params, "userservice/getReqToken", new ActionResponseHandler(this, "doGetImagePath"));
    }


    /**
     * Ends the scan: nulling scanAnimation lets back work again, and confirm and cancel are
     * re-enabled; retry stays disabled unless a retryable failure enables it.
     */
    public final void stopScanAnimation() {
        headIconLayer.clearAnimation();
        scanAnimation.cancel();
        scanAnimation = null;
        headIconLayer.setVisibility(View.GONE);
        confirmButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    /**
     * Shows the scan overlay and disables all three buttons until a reply or failure stops the
     * scan.
     */
    public final void startScanAnimation() {
        headIconLayer.setVisibility(View.VISIBLE);
        scanAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_scan_face);
        headIconLayer.startAnimation(scanAnimation);
        confirmButton.setEnabled(false);
        cancelButton.setEnabled(false);
        retryButton.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_right) {
            showLoadingDialog();
            RequestParams params = new RequestParams();
            params.put("YHBH", UserSession.userId);
            // The reply arrives as "getAllRiskLimits", which closes the loading dialog and opens
            // the limits screen.
            RequestFactory.sendProductWallet(mActivity, "1006_0001_12_00003_02", params, new ActionResponseHandler(this, "getAllRiskLimits"));
        } else if (id != R.id.btn_true) {
            if (id == R.id.btn_left || id == R.id.btn_cancel) {
                onBackPressed();
            } else if (id == R.id.btn_retry) {
                FaceVerificationActivity.start(mActivity, FaceVerificationResult.class.getSimpleName());
            }
        } else {
            // On the failure panel, confirm relaunches capture when retries are allowed, repeats
            // the upload when needsUpload is set, or else opens ID card OCR; the screen finishes
            // in every confirm branch.
            if (failLayout.isShown()) {
                if (canRetry) {
                    FaceVerificationActivity.start(mActivity, FaceVerificationResult.class.getSimpleName());
                } else if (needsUpload) {
                    startScanAnimation();
                    requestToken();
                } else {
                    IDOCRCollectActivity.start(mActivity, true);
                }
            } else if (riskMode) {
                // Reached on success or pending: resultCode is 0 for success, the pending value
                // otherwise, or -1 if no reply came.
                RiskVerifyController.messageHandler.sendEmptyMessage(resultCode);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the scan animation runs.
        if (scanAnimation != null) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActionCompleted(RequestParams params, final String actionName) {
        // SBZT 0 shows success, 2 shows the failure panel, and any other value, including a
        // missing field that yields -1, shows the pending message.
        if ("faceIdentification".equals(actionName)) {
            stopScanAnimation();
            needsUpload = false;
            resultCode = params.optInt("SBZT", -1);
            if (resultCode == 0) {
                headIcon.setVisibility(View.VISIBLE);
                headIcon.setImageResource(R.drawable.face_verification_succ);
                hintText.setText("恭喜您人脸识别认证成功");
                return;
            } else if (resultCode == 2) {
                applyLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                statusText.setText("人脸识别失败");
                // SFRZ equal to "1" allows another attempt; any other or missing value leads to ID
                // card registration instead.
                canRetry = "1".equals(params.optString("SFRZ"));
                if (riskMode) {
                    riskButtonsLayout.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.GONE);
                } else {
                    riskButtonsLayout.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                }
                if (canRetry) {
                    // The count shown is SBZS minus SBCS, each defaulting to 0; e.g. SBZS 5 and
                    // SBCS 2 shows 3.
                    long minuend = params.optLong("SBZS", 0L);
                    long subtrahend = params.optLong("SBCS", 0L);
                    long net = minuend - subtrahend;
                    failNumLayout.setVisibility(View.VISIBLE);
                    failNumText.setText("" + net);
                    failInfoText.setText(getResources().getString(R.string.face_verification_fail_hint_info));
                    confirmButton.setText("重试");
                    retryButton.setEnabled(true);
                } else {
                    failNumLayout.setVisibility(View.GONE);
                    failInfoText.setText(getResources().getString(R.string.face_verification_fail_hint_info1));
                    confirmButton.setText("身份证登记");
                }
                return;
            } else {
                headIcon.setVisibility(View.VISIBLE);
                headIcon.setImageResource(R.drawable.face_verification_ing);
                hintText.setText("当前等待人数较多，认证结果将稍后反馈");
                return;
            }
        } else if ("doGetImagePath".equals(actionName)) {
            // Uploads the cached image to the returned fileUrl with the token and session id;
            // FaceVerifyCallback receives this screen and the same URL.
            String token = params.optString("token");
            String imgUrl = params.optString("fileUrl");
            FileUploader instance = FileUploader.getInstance(mActivity);
            instance.upload(instance.cachePath + File.separator + imageName, imgUrl, token, RequestSender.instance.getSessionId(), "00004", new FaceVerifyCallback(this, imgUrl));
            return;
        } else if ("getAllRiskLimits".equals(actionName)) {
            dismissLoadingDialog();
            Bundle args = new Bundle();
            // The whole response goes to the limits screen as a string, together with the user's
            // safety level.
            args.putString("allLevelInfo", params.toString());
            args.putLong("currentLevel", UserSession.safetyLevel);
            toActivity(CheckAllLimitsActivity.class, args, false);
            return;
        }
        return;
    }

    @Override
    public void onActionFailed(RequestParams params, String actionName) {
        // Failures of the scan-related requests end the animation; others only close the loading
        // dialog. The server message is shown in both cases.
        if ("faceIdentification".equals(actionName) || "doGetImagePath".equals(actionName)) {
            stopScanAnimation();
        } else {
            dismissLoadingDialog();
        }
        MessageDialog.showMessage(mActivity, params.optString("message"));
    }

    /**
     * Builds the identification request with a fresh serial and the uploaded image URL; LYLX is
     * "18" in risk mode and "08" otherwise, and the reply returns as "faceIdentification".
     */
    public final void submitFaceVerify(String imgUrl) {
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("SHBH", UserSession.rlrzSh);
        params.put("SHDD", RequestFactory.generateSerial());
        params.put("ZMLJ", imgUrl);
        params.putInt("ZDLX", 4);
        params.put("ZJLX", "01");
        params.put("LYLX", riskMode ? "18" : "08");
        RequestFactory.sendProductWallet(mActivity, "1013_0001_06_00003_02", params, new ActionResponseHandler(this, "faceIdentification"));
    }

    @Override
    public void onStartReq() {

    }

    @Override
    public void onFinishReq() {

    }
}

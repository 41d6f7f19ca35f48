/*
 * Drives a payment flow through popup dialogs: a password grid, an optional fee hint, and an SMS
 * or voice code entry with a resend countdown. Each request passes this object and a string tag to
 * ActionResponseHandler. The tag routes the response back into onActionCompleted or
 * onActionFailed, which start the next step: checkPayPwd, then payApply, then pay, with rePayApply
 * for resends and getPwdBankCard or sendSM for password-reset screens. setPayParams must run
 * before any send, because the requests read tradeNo, amount and extraParams. requestPay also
 * needs orderId from the payApply response and encryptedPassword plus sessionKey from
 * verifyPassword.
 */
package app.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.gateway.PinEncryptor;
import app.model.UserSession;
import app.risk.verify.RiskInfo;
import app.risk.verify.RiskVerifyController;
import app.risk.verify.VerifyCallback;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.ResettingBySafetyVerificationActivity;
import com.evvinia.sdkwallet.activity.ResettingBySecuritySmsActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.common.GridPasswordView;
import com.evvinia.sdkwallet.common.IMEEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付密码输入及支付流程控制者
 */
public class PayPasswordController implements RequestListener
{
    /**
     * Host activity used to inflate every popup, dim the window, show toasts and loading dialogs,
     * and act as the request context; set once by the constructor.
     */
    public BaseActivity2           activity;
    public static Timer            TIMER                   = new Timer();
    public static final String[]   KEYBOARD_KEYS           = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "\u2022", "0", "delete"};
    /**
     * Holds the popup most recently built by showPasswordInputDialog or showPayPasswordDialog. The
     * response handlers dismiss it and check isShowing on it, so building a new dialog replaces
     * the old reference.
     */
    public PopupWindow             popupWindow;
    public String                  tradeNo;
    public Long                    amount;
    public String                  merchantNo;
    public RequestParams           extraParams;
    public GridPasswordView        passwordView;
    public PayCallback             payCallback;
    public ChangeTypeListener      changeTypeListener;
    /**
     * Fraction of the screen width given to each popup; for example, a 1080 px wide display gives
     * 1080 * 0.9 = 972 px after the int cast.
     */
    public double                  widthRatio              = 0.9;
    /**
     * Set by verifyPassword to the prefixed encrypted block. It is reused by requestPay and handed
     * to resultListener, and stays empty until an encryption succeeds.
     */
    public String                  encryptedPassword       = "";
    /**
     * Key returned by PinEncryptor in the same call. requestPay must send with this same key, so
     * it has to stay unchanged between verification and payment.
     */
    public String                  sessionKey              = "";
    /**
     * Only consulted when showPayPasswordDialog gets a non-empty payType; it decides whether the
     * tappable replacing text is visible.
     */
    public boolean                 replacingVisible        = true;
    /**
     * Filled from ZFDD in a successful payApply response and sent back as ZFDD by requestPay; a
     * later rePayApply response does not change it.
     */
    public String                  orderId;   // 支付订单
    /**
     * True only when the payApply response has ZQFS equal to "1". requestPay then sends channel 1;
     * otherwise it sends channel 3.
     */
    public boolean                 useSmsChannel;   // 短信支付
    public String                  mobileNo;   // 手机号
    /**
     * Remaining seconds shown on the resend button. Only the countdown handler changes it, and it
     * returns to 60 when it drops below zero or when the dialog is dismissed.
     */
    public int                     secondsLeft             = 60;
    /**
     * Timer that ticks once per second for the resend countdown. It is cancelled and nulled before
     * each restart and on dismiss, so only one runs at a time.
     */
    public Timer                   countdownTimer          = null;
    /**
     * Handler of the most recent showRePayCodeDialog; stays null until that dialog has been shown
     * once.
     */
    private Handler                rePayCountdownHandler;
    public static int              COUNTDOWN_SECONDS       = 60;
    /**
     * When set, a successful password check ends with this callback and no payApply is sent.
     */
    public PayResultListener       resultListener;
    /**
     * Rebuilt on each successful payApply, with a callback that can send payApply again or go on
     * to requestPay.
     */
    public RiskVerifyController    smsCountdownHelper;

    /**
     * 支付后的回调接口
     */
    public interface PayCallback{
        /**
         * 支付成功
         * @param success   交易结果
         * @param amount    支付金额，手续费>0取手续费的值，否则取返回的值
         */
        void onSuccess(String success, String amount);

        /**
         * 支付失败
         * @param error 错误码
         * @param msg   错误信息
         */
        void onFailure(String error, String msg);
    }

    /**
     * Called after the popup is dismissed when the user taps the replacing text in the type row.
     */
    public interface ChangeTypeListener{
        void onChangeType();
    }

    public interface PayResultListener{
        /**
         * 支付密码校验成功后的回调
         * @param encryptedPassword 加密后的支付密码
         * @param sessionKey        加密使用的会话密钥
         */
        void onResult(String encryptedPassword, String sessionKey);
    }

    public interface ConfirmCallback{
        void onCancel();
    }

    public interface InputCallback{
        /**
         * 短信验证码回调函数
         * @param verifycode 验证码
         */
        void onInput(String verifycode);
    }

    /**
     * 短信验证码输入弹窗
     * @param phoneNo 手机号
     * @param cb 弹窗响应函数接口
     */
    public static void showSmsCodeDialog(BaseActivity2 activity, String phoneNo, InputCallback cb)
    {
        // Builds and shows a standalone code-entry popup; it touches no instance state, so it can
        // be used without a controller. Its button, input and dismiss behaviour come from the
        // listener objects wired in below.
        LayoutInflater inflater = activity.getLayoutInflater();

        View view = inflater.inflate(R.layout.activity_mobile_verifycode_alert, null);

        TextView tvPhoneNo  = view.findViewById(R.id.moblie_verifvcode_001);

        tvPhoneNo.setText(phoneNo);

        IMEEditText mEditText = view.findViewById(R.id.moblie_verifvcode_002);

        mEditText.setActivity(activity);

        Button btnOk = view.findViewById(R.id.alert_ok_btn);
        btnOk.setText("确认");

        Button btnCancel = view.findViewById(R.id.alert_cancel_btn);

        CountdownHandler countdownHandler = new CountdownHandler(mEditText);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        double widthRatio = 0.90;
        // The popup is 90% of the screen width, computed here from the default display's metrics
        // rather than through getScreenWidth, because this method is static.
        final PopupWindow window = new PopupWindow(view, (int) (width * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the popup do not dismiss it; the user must use its buttons or the input
        // listener.
        window.setOutsideTouchable(false);
        window.setFocusable(false);

        window.setAnimationStyle(R.style.PopupTopAnimation);
        window.update();

        btnCancel.setOnClickListener(new PopupDismissClickListener(window));

        btnOk.setOnClickListener(new PasswordConfirmClickListener(window, mEditText, cb, activity));

        mEditText.setListener(new PasswordInputCompleteListener(window, mEditText, cb, activity));

        //设置背景色 不透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Lowers the whole activity window to half opacity while the popup shows. The dismiss
        // listener below receives the activity for the reverse step.
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);

        window.setOnDismissListener(new PopupResetListener(activity));

        // Anchored to the decor view, centred horizontally at the top, 80 dp below the top edge.
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, DensityUtils.dipToPx(activity, 80));

        // 弹出 popupWindow 时，显示虚拟键盘:
        final Timer t = new Timer(true);
        // A daemon timer fires once after 50 ms. Its task hands control to this handler so that
        // focusing the input happens on the handler's thread after the popup is already showing.
        final CountdownTickHandler handler = new CountdownTickHandler(t, countdownHandler, mEditText);

        t.schedule(new CountdownTimerTask(handler), 50);
    }

    /**
     * 支付密码输入弹窗
     * @param strAmt 支付金额
     * @param cb  响应函数
     */
    public void showPasswordInputDialog(String strAmt, InputCallback cb)
    {
        // Same popup layout as showPayPasswordDialog. Here, though, a full grid returns the raw
        // digits to the caller's InputCallback and no verification request is sent.
        LayoutInflater inflater = activity.getLayoutInflater();

        View view = inflater.inflate(R.layout.activity_pay_password_alert, null);

        TextView tvAmount       = view.findViewById(R.id.pay_password_alert_amount);
        RelativeLayout typeLayout00     = view.findViewById(R.id.pay_password_alert_type_00);
        RelativeLayout typeLayout01     = view.findViewById(R.id.pay_password_alert_type_01);

        passwordView = view.findViewById(R.id.pay_password_alert_001);

        passwordView.setActivity(activity);

        Button btnOk            = view.findViewById(R.id.alert_ok_btn);
        Button btnCancel        = view.findViewById(R.id.alert_cancel_btn);

        final int width         = getScreenWidth();

        // Unlike showPayPasswordDialog, outside touches do not dismiss this popup.
        popupWindow             = new PopupWindow(view, (int) (width * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.PopupTopAnimation);
        popupWindow.update();

        if (!StringUtils.isEmpty("")){
            typeLayout00.setVisibility(View.VISIBLE);
            typeLayout01.setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.pay_password_alert_type)).setText(" 付款");

            TextView tvChanging = view.findViewById(R.id.pay_password_alert_replacing);
            tvChanging.setVisibility(View.GONE);

            tvChanging.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    if (popupWindow != null){
                        popupWindow.dismiss();
                    }

                    if (changeTypeListener != null) {
                        changeTypeListener.onChangeType();
                    }
                }
            });
        }

        // strAmt is an amount in cents and is passed through MerchantUtils before display.
        tvAmount.setText(MerchantUtils.formatAmountFromCents(strAmt));

        btnCancel.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if (popupWindow != null){
                    popupWindow.dismiss();
                }
            }
        });

        // The OK button closes the popup and starts the password-reset path. Authenticated users
        // go to the bank-card lookup and its safety-verification screen; others get an SMS code
        // and the SMS reset screen.
        btnOk.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if (popupWindow != null){
                    popupWindow.dismiss();
                }

                if (UserSession.authenticated){
                    fetchBankCard(PayPasswordController.this);
                }
                else {
                    sendSmsCode(PayPasswordController.this);
                }
            }
        });

        // onFilled closes the popup before reading the digits, so the caller gets the password
        // with no popup left to retry in. Any exception, including one thrown by cb, becomes a
        // short toast.
        passwordView.setListener(new GridPasswordView.PasswordListener(){
            public void onFilled(){
                try {
                    popupWindow.dismiss();

                    String verifycode = passwordView.getPassword();

                    cb.onInput(verifycode);
                } catch (Exception e){
                    activity.showShortToast(e.getMessage());
                }
            }

            public void onNotFilled(){
                activity.showShortToast("请输入密码");
            }
        });

        //设置背景色 不透明度
        setWindowAlpha(0.5f);
        // Restores full opacity on every dismissal path: buttons, completed input, or a dismiss
        // from the response handlers.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            public void onDismiss(){
                PopupWindowHelper.dismissPopup();
                setWindowAlpha(1.0f);
            }
        });

        // The popup is not attached when the activity is already finishing. The focus timer below
        // still runs, and its exceptions are swallowed.
        if (!activity.isFinishing()){
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, DensityUtils.dipToPx(activity, 80));
        }

        // 弹出 popupWindow 时，显示虚拟键盘:
        final Timer t1 = new Timer(true);
        // Created without a Looper argument, so it runs on the thread that called this method. The
        // 50 ms task posts what=1, and the timer is cancelled before focusing the first box.
        final Handler handler1 = new Handler(){
            public void handleMessage(Message msg){
                if (msg.what == 1){
                    try {
                        t1.cancel();
                        passwordView.focusFirstBox();
                    } catch (Exception e){
                    }
                }
                super.handleMessage(msg);
            }
        };

        t1.schedule(new TimerTask(){
            @Override
            public void run(){
                Message message = new Message();
                message.what = 1;
                handler1.sendMessage(message);
            }
        }, 50);
    }

    /**
     * 支付密码输入弹窗
     * @param tradeNo   交易单号
     * @param amount    支付金额
     * @param fee       手续费
     * @param feeText   手续费说明
     * @param extraParams   其他参数
     * @param payType   支付方式
     */
    public void setPayParams(String tradeNo, Long amount, Long fee, String feeText, RequestParams extraParams, String payType)
    {
        // fee, feeText and payType are only passed to the dialog and not kept; merchantNo is not
        // touched here, so sendPayApply falls back to the session merchant unless it was set
        // separately.
        this.tradeNo        = tradeNo;
        this.amount         = amount;
        this.extraParams    = extraParams;

        showPayPasswordDialog(amount, payType, fee, feeText);
    }

    /**
     * 支付申请接口
     * @param callback 操作成功以后的响应函数
     */
    public final void sendPayApply(String callback)
    {
        // The callback tag picks the response branch: "payApply" after a password check or face
        // verification, and "rePayApply" from the resend button, whose success only restarts the
        // countdown.
        RequestParams requestParams = new RequestParams();

        requestParams.put("YHBH", UserSession.userId);
        requestParams.put("TLDD", tradeNo);
        requestParams.put("ZFXXLB", extraParams);
        // An empty or null merchantNo falls back to UserSession.tlqbSh.
        requestParams.put("SHBH", StringUtils.isEmpty(merchantNo) ? UserSession.tlqbSh : merchantNo);

        RequestFactory.sendProductWallet(activity, "1006_0005_03_00003_02", requestParams, new ActionResponseHandler(this, callback, activity));
    }

    /**
     * 支付操作接口
     * @param mobileCode    短信验证码
     * @param channel       短信、语音验证码渠道
     */
    public final void requestPay(String mobileCode, int channel)
    {
        // Sends the final pay request under the tag "pay". channel is 1 for SMS and 3 otherwise;
        // the voice retry path sends an empty code.
        RequestParams requestParams = new RequestParams();

        requestParams.put("YHBH", UserSession.userId);
        requestParams.put("TLDD", tradeNo);
        requestParams.put("DXYZ", mobileCode);

        requestParams.put("ZFDD", orderId);
        requestParams.putInt("ZQFS", channel);

        // The encrypted password is included only if no login password is set or the amount
        // exceeds mmedValue. For example, with loginPwdSet true, amount 5000 and mmedValue 10000
        // it is left out. amount is unboxed here, so it must have been set.
        if (!UserSession.loginPwdSet || amount > UserSession.mmedValue) {
            requestParams.put("ZFMM", encryptedPassword);
        }

        // Sent with the sessionKey from the last verifyPassword, so that call must have succeeded
        // earlier in the same flow.
        RequestFactory.sendProductWalletWithKey(activity, "1006_0005_04_00003_02", sessionKey, requestParams,
                new ActionResponseHandler(this, "pay", activity));
    }

    /**
     * 密码校验操作接口
     * @param passwordCallback 密码校验成功以后的响应函数
     * @param verifycode 支付密码
     */
    public final void verifyPassword(String passwordCallback, String verifycode)
    {
        // Encrypts the entered digits first; element 0 of the result becomes sessionKey and
        // element 1 replaces verifycode. On an exception only a toast is shown and no request or
        // loading dialog follows.
        try {
            String pinblock = "0000000000000000";

            String[] encryptResult = PinEncryptor.encryptPinBlock(verifycode, pinblock);

            sessionKey  = encryptResult[0];
            verifycode  = encryptResult[1];
        } catch (Exception e){
            e.printStackTrace();
            activity.showShortToast(e.getMessage());
            return;
        }

        // The stored password is built from four pieces, with the encrypted block second. The
        // loading dialog shown next is dismissed by the checkPayPwd failure branch or later by the
        // payApply response.
        encryptedPassword   = AppUtils.concat4("_CKB2_", verifycode, "_", "0000000000000000");
        activity.showLoadingDialog();

        RequestParams requestParams = new RequestParams();

        requestParams.put("YHBH", UserSession.userId);
        requestParams.put("ZFMM", encryptedPassword);

        RequestFactory.sendProductWalletWithKey(activity, "1006_0001_04_00003_02", sessionKey, requestParams,
                new ActionResponseHandler(this, passwordCallback, activity));
    }

    /**
     * 获取找回支付密码所需的银行卡信息
     */
    public static void fetchBankCard(PayPasswordController controller)
    {
        // Static so either popup's anonymous listener can call it with the outer controller. The
        // response returns under "getPwdBankCard" and opens the safety-verification reset screen.
        controller.activity.showLoadingDialog();

        RequestParams requestParams = new RequestParams();

        requestParams.put("userId", UserSession.userId);

        RequestFactory.sendMemberV2(controller.activity, requestParams, "appservice/R4001_0001_12", new ActionResponseHandler(controller, "getPwdBankCard", controller.activity));
    }

    /**
     * 短信发送接口
     */
    public static void sendSmsCode(PayPasswordController controller)
    {
        // The response returns under "sendSM", and its FSLS value is passed on to the SMS reset
        // screen.
        controller.activity.showLoadingDialog();

        RequestParams reqParams = new RequestParams();
        reqParams.put("SJHM", UserSession.account);
        reqParams.put("DXLX", "qb24");
        reqParams.put("YHBH", UserSession.userId);

        RequestFactory.sendProductWallet(controller.activity, "1013_0000_01_00003_02", reqParams,
                new ActionResponseHandler(controller, "sendSM", controller.activity));
    }

    /**
     * Only the activity is set here. Payment data comes from setPayParams, and callbacks are
     * assigned to the public fields directly.
     */
    public PayPasswordController(BaseActivity2 activity)
    {
        this.activity = activity;
    }

    /**
     * 获取屏幕宽度
     * @return 屏幕宽度像素
     */
    public int getScreenWidth()
    {
        // Reads the default display's current width in pixels; every popup width in this class is
        // derived from it.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        return width;
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while a popup is up, 1.0 again in each
     * dismiss listener.
     */
    public void setWindowAlpha(float alpha)
    {
        //设置背景色 不透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 支付密码输入弹窗
     * @param strAmt 支付金额
     */
    public void showPayPasswordDialog(Long strAmt, String payType, Long fee, String feeText)
    {
        // Main entry of the payment flow. A full password grid triggers verifyPassword with
        // "checkPayPwd" while the popup stays open, so a failed check can clear and refocus the
        // grid in place.
        LayoutInflater inflater = activity.getLayoutInflater();

        View view = inflater.inflate(R.layout.activity_pay_password_alert, null);

        TextView tvAmount       = view.findViewById(R.id.pay_password_alert_amount);
        RelativeLayout typeLayout00     = view.findViewById(R.id.pay_password_alert_type_00);
        RelativeLayout typeLayout01     = view.findViewById(R.id.pay_password_alert_type_01);

        passwordView = view.findViewById(R.id.pay_password_alert_001);

        passwordView.setActivity(activity);

        Button btnOk            = view.findViewById(R.id.alert_ok_btn);
        Button btnCancel        = view.findViewById(R.id.alert_cancel_btn);

        final int width         = getScreenWidth();

        popupWindow             = new PopupWindow(view, (int) (width * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        // This popup can be dismissed by touching outside it, which runs the same dismiss listener
        // as the buttons.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.PopupTopAnimation);
        popupWindow.update();

        // With a non-empty payType the type row shows "<payType> 付款" and replaces the default row.
        // With a null or empty payType both rows keep their inflated visibility.
        if (!StringUtils.isEmpty(payType)){
            typeLayout00.setVisibility(View.VISIBLE);
            typeLayout01.setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.pay_password_alert_type)).setText(payType + " 付款");

            // Its visibility follows replacingVisible, but the click listener is attached either
            // way.
            TextView tvChanging = view.findViewById(R.id.pay_password_alert_replacing);
            if (replacingVisible){
                tvChanging.setVisibility(View.VISIBLE);
            } else {
                tvChanging.setVisibility(View.GONE);
            }

            tvChanging.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    if (popupWindow != null){
                        popupWindow.dismiss();
                    }

                    if (changeTypeListener != null) {
                        changeTypeListener.onChangeType();
                    }
                }
            });
        }

        // The fee row appears only for a positive fee; a null or zero fee leaves it hidden. It
        // starts unchecked with the default fee sentence in white.
        if (fee != null && fee > 0){
            RelativeLayout rlFeeHint    = view.findViewById(R.id.rl_fee_hint);
            CheckBox checkBoxFeeHint    = view.findViewById(R.id.iv_fee_info_hint);
            TextView tvFeeHint          = view.findViewById(R.id.tv_fee_info);

            rlFeeHint.setVisibility(View.VISIBLE);
            checkBoxFeeHint.setChecked(false);
            tvFeeHint.setTextColor(tvFeeHint.getResources().getColor(R.color.white));
            tvFeeHint.setText("付款金额包含手续费" + MerchantUtils.formatAmountFromCents("" + fee) + "元");

            // Checking the box turns the text to the pay_combination colour and shows feeText, or
            // an empty string when feeText is empty. Unchecking rebuilds the default sentence from
            // fee in white.
            checkBoxFeeHint.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    String feeHint = "";
                    if (checkBoxFeeHint.isChecked()){
                        tvFeeHint.setTextColor(tvFeeHint.getResources().getColor(R.color.pay_combination));
                        if (!StringUtils.isEmpty(feeText)){
                            feeHint = feeText;
                        }
                    } else {
                        tvFeeHint.setTextColor(tvFeeHint.getResources().getColor(R.color.white));
                        feeHint = AppUtils.newBuilderOf("付款金额包含手续费").append(MerchantUtils.formatAmountFromCents(AppUtils.newBuilderOf("").append(fee).toString())).append("元").toString();
                    }
                    tvFeeHint.setText(feeHint);
                }
            });
        }

        // The Long is concatenated into a string, so a null amount is passed to the formatter as
        // "null".
        tvAmount.setText(MerchantUtils.formatAmountFromCents("" + strAmt));

        btnCancel.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if (popupWindow != null){
                    popupWindow.dismiss();
                }
            }
        });

        // Same reset-path routing as in showPasswordInputDialog: authenticated users go to the
        // bank-card lookup, others to the SMS code.
        btnOk.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if (popupWindow != null){
                    popupWindow.dismiss();
                }

                if (UserSession.authenticated){
                    fetchBankCard(PayPasswordController.this);
                }
                else {
                    sendSmsCode(PayPasswordController.this);
                }
            }
        });

        // Unlike showPasswordInputDialog, the popup is not dismissed here. The password check's
        // response decides whether it closes or is cleared for another try.
        passwordView.setListener(new GridPasswordView.PasswordListener(){
            public void onFilled(){
                try {
                    String verifycode = passwordView.getPassword();

                    verifyPassword("checkPayPwd", verifycode);
                } catch (Exception e){
                    activity.showShortToast(e.getMessage());
                }
            }

            public void onNotFilled(){
                activity.showShortToast("请输入密码");
            }
        });

        //设置背景色 不透明度
        setWindowAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            public void onDismiss(){
                PopupWindowHelper.dismissPopup();
                setWindowAlpha(1.0f);
            }
        });
        Timer t;
        Handler handler;

        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, DensityUtils.dipToPx(activity, 80));

        // 弹出 popupWindow 时，显示虚拟键盘:
        t = new Timer(true);
        // Runs on the thread that called this method. The one-shot 50 ms timer posts what=1, and
        // the handler cancels the timer and focuses the first password box, ignoring any error.
        handler = new Handler(){
            public void handleMessage(Message msg){
                if (msg.what == 1){
                    try {
                        t.cancel();
                        passwordView.focusFirstBox();
                    } catch (Exception e){
                    }
                }

                super.handleMessage(msg);
            }
        };

        t.schedule(new TimerTask(){
            @Override
            public void run(){
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 50);
    }

    /**
     * Request start and finish need no action here; loading dialogs are shown before each send and
     * dismissed in the result branches.
     */
    @Override
    public void onStartReq(){
    }

    @Override
    public void onFinishReq(){
    }

    /**
     * Dispatches on the tag given to ActionResponseHandler when the request was sent; an unknown
     * tag is ignored.
     */
    @Override
    public void onActionCompleted(RequestParams res, String callback){
        if ("checkPayPwd".equals(callback)){
            // 密码校验成功 这里去调支付明细
            if (resultListener != null){
                // With a listener the flow stops after handing over the encrypted password and its
                // key. Without one, payApply is sent while the popup remains open.
                resultListener.onResult(encryptedPassword, sessionKey);

                popupWindow.dismiss();
            } else {
                sendPayApply("payApply");
            }
        } else if ("payApply".equals(callback)){
            if (popupWindow != null){
                popupWindow.dismiss();
            }

            // 申请支付成功
            orderId = res.getString("ZFDD");
            // Sets the channel and phone used later by the retry callback, the resend dialog and
            // requestPay.
            useSmsChannel = "1".equals(res.getString("ZQFS"));
            mobileNo = res.getString("SJHM");

            activity.dismissLoadingDialog();

            // A face-verification choice re-sends payApply. A retry opens the code dialog when the
            // SMS channel is in use; otherwise it calls requestPay directly with an empty code,
            // and since useSmsChannel is false in that branch the channel is always 3.
            smsCountdownHelper  = new RiskVerifyController(activity, new VerifyCallback(){
                @Override
                public void onFaceVerifySelected(){
                    activity.showLoadingDialog();
                    sendPayApply("payApply");
                }

                @Override
                public void onVoiceVerifyRetry(){
                    BaseActivity2 closureActivity   = activity;

                    if (useSmsChannel){
                        closureActivity.dismissLoadingDialog();

                        showRePayCodeDialog(StringUtils.isEmpty(mobileNo) ?
                                UserSession.account : mobileNo);
                    } else {
                        closureActivity.showLoadingDialog();
                        requestPay("", useSmsChannel ? 1 : 3);
                    }
                }
            });

            // The whole response is wrapped and given to the controller, which decides which of
            // the callbacks above, if any, runs.
            RiskInfo    info            = new RiskInfo(res);

            smsCountdownHelper.handleRiskInfo(info);
        } else if ("pay".equals(callback)){
            activity.dismissLoadingDialog();

            // 支付成功 这里回调支付接果
            Long serviceCharge  = -1L;

            // CSJF is only read when the response's string form contains that text; otherwise
            // serviceCharge stays -1.
            if (res.toString().contains("CSJF")){
                serviceCharge   = res.getLong("CSJF", 0L);
            }

            // The second argument is the service charge when it is positive, and the response's
            // string form otherwise. For example, CSJF 200 gives "200", while a missing or zero
            // CSJF passes the whole response text.
            if (payCallback != null ){
                payCallback.onSuccess("0000", AppUtils.newBuilderOf("").append(serviceCharge > 0L ? serviceCharge : res).toString());
            } else {
                activity.showLongToast("交易成功");
            }
        } else if ("rePayApply".equals(callback)){
            // A successful resend only restarts the countdown (message 2). orderId and the channel
            // keep their payApply values.
            activity.dismissLoadingDialog();

            if (rePayCountdownHandler != null){
                rePayCountdownHandler.sendEmptyMessage(2);
            }
        } else if ("getPwdBankCard".equals(callback)){
            activity.dismissLoadingDialog();

            // An empty or missing MOBILE_NO falls back to the session account, and the name comes
            // from the session, not the response.
            String phone    = res.getString("MOBILE_NO");

            Bundle params   = new Bundle();
            params.putString("bankname", AppUtils.putAndGetString(res, "cardNo", params, "bankcard", "bankName"));
            params.putString("bankcode", AppUtils.putAndGetString(res, "accountType", params, "banktype", "orgCode"));
            params.putString("name", UserSession.idcardName);
            params.putString("phone", StringUtils.isEmpty(phone) ? UserSession.account : phone);

            ResettingBySafetyVerificationActivity.start(activity, params);
        } else if ("sendSM".equals(callback)){
            activity.dismissLoadingDialog();

            Bundle params = new Bundle();

            // FSLS from the send response is carried into the SMS reset screen.
            params.putString("FSLS", res.getString("FSLS"));
            ResettingBySecuritySmsActivity.launch(activity, params);
        }
    }

    @Override
    public void onActionFailed(RequestParams res, String callback){
        // These error codes are checked before the tag, for every request. The popup is closed,
        // the loading dialog is dismissed through runOnUiThread, and a message dialog is shown;
        // the early return skips all tag-specific handling.
        if ("240002".equals(res.getString("errorCode")) ||
            "240003".equals(res.getString("errorCode")) ||
            "240004".equals(res.getString("errorCode")) ||
            "240005".equals(res.getString("errorCode")) ||
            "240011".equals(res.getString("errorCode")) ||
            "240010".equals(res.getString("errorCode"))){
            if (popupWindow != null && popupWindow.isShowing()){
                popupWindow.dismiss();
            }

            res.getString("errorCode");
            String msg      = res.getString("message");

            activity.runOnUiThread(new LoadingDialogDismisser(this));

            MessageDialog messageDialog = new MessageDialog(activity);

            // Safety level 4 or higher gets a single acknowledge button; lower levels get a cancel
            // button and a "去认证" button handled by AuthRevisionDialogListener.
            if (UserSession.safetyLevel >= 4){
                messageDialog.showOkDialogWithTitle("", "", msg, "知道了", new EmptyOkListener(this));
            } else {
                messageDialog.showDoubleButtonDialogWithTitle("", "", msg, "取消", "去认证", new AuthRevisionDialogListener(this));
            }

            return;
        }

        if ("checkPayPwd".equals(callback)){
            activity.dismissLoadingDialog();

            // If the password popup is still showing, the grid is cleared and refocused for
            // another try. Otherwise, for example after a popup from showPasswordInputDialog has
            // closed, only a long toast appears.
            if (popupWindow != null && popupWindow.isShowing() && passwordView != null){
                activity.showShortToast(res.getString("message"));

                passwordView.clearAll();
                passwordView.focusFirstBox();

                return;
            }

            activity.showLongToast(res.getString("message"));
        } else if ("payApply".equals(callback)){
            activity.dismissLoadingDialog();

            if (popupWindow != null){
                popupWindow.dismiss();
            }

            if (payCallback != null){
                payCallback.onFailure(res.getString("errorCode"), res.getString("message"));
            } else {
                activity.showLongToast(res.getString("message"));
            }
        } else if ("pay".equals(callback)){
            activity.dismissLoadingDialog();

            // Error 50001 on pay is not reported as a failure. It reopens the code dialog, using
            // mobileNo or the session account, so the user can enter a new code.
            if ("50001".equals(res.getString("errorCode"))){
                activity.showShortToast(res.getString("message"));

                showRePayCodeDialog(StringUtils.isEmpty(mobileNo) ? UserSession.account : mobileNo);

                return;
            }

            if (payCallback != null){
                payCallback.onFailure(res.getString("errorCode"), res.getString("message"));
            } else {
                activity.showShortToast(res.getString("message"));
            }
        } else if ("rePayApply".equals(callback)){
            activity.dismissLoadingDialog();

            if (popupWindow != null){
                popupWindow.dismiss();
            }

            if (payCallback != null){
                payCallback.onFailure(res.getString("errorCode"), res.getString("message"));
            } else {
                activity.showLongToast(res.getString("message"));
            }
        } else {
            activity.dismissLoadingDialog();
            activity.showLongToast(res.getString("message"));
        }
    }

    /**
     * Code-entry popup for the pay step. The resend button stays disabled until the countdown
     * ends, and a complete code calls requestPay. Resending goes through rePayApply, whose success
     * restarts the countdown through rePayCountdownHandler.
     */
    public final void showRePayCodeDialog(String mobile)
    {
        LayoutInflater inflater = activity.getLayoutInflater();

        View view = inflater.inflate(R.layout.activity_mobile_verifycode_alert, null);

        TextView tvPhone    = view.findViewById(R.id.moblie_verifvcode_001);

        // The phone number is masked before display.
        tvPhone.setText(DensityUtils.maskPhone(mobile));

        final IMEEditText mEditText = view.findViewById(R.id.moblie_verifvcode_002);
        mEditText.setActivity(activity);

        Button btnOk            = view.findViewById(R.id.alert_ok_btn);
        Button btnCancel        = view.findViewById(R.id.alert_cancel_btn);

        btnOk.setEnabled(false);

        /** 定义一个倒计时的内部类 */
        final Handler countdownHandler  = new Handler(){
            @Override
            public void handleMessage(android.os.Message msg)
            {
                // what=1 is a tick: it shows secondsLeft and then decrements it. From 60, ticks
                // show 60 down to 0; the tick that shows 0 drops the value to -1, which cancels
                // the timer, resets it to 60 and re-enables the button with the
                // mobile_verifycode_btn text.
                switch (msg.what){
                    case 1:
                        btnOk.setEnabled(false);
                        btnOk.setText(secondsLeft + " s");
                        secondsLeft--;

                        if (secondsLeft < 0){
                            if (countdownTimer != null){
                                countdownTimer.cancel();
                                countdownTimer  = null;
                            }

                            secondsLeft = 60;

                            // 再次获取验证码
                            btnOk.setEnabled(true);
                            btnOk.setText(activity.getString(R.string.mobile_verifycode_btn));
                        }

                        break;

                    // what=2 restarts the countdown from whatever secondsLeft holds. The timer
                    // posts a tick at once and then every 1000 ms, and the keyboard is shown
                    // again.
                    case 2:
                        // 倒计时开始
                        if (countdownTimer != null){
                            countdownTimer.cancel();
                            countdownTimer  = null;
                        }

                        countdownTimer = new Timer(true);
                        // The timer thread only posts messages; all button changes and the
                        // secondsLeft updates happen on the handler's thread.
                        countdownTimer.schedule(new TimerTask(){
                            public void run(){
                                android.os.Message message = new android.os.Message();
                                message.what = 1;
                                sendMessage(message);
                            }
                        }, 0, 1000); // 立即开始，间隔1000ms

                        mEditText.showKeyboard();

                        break;
                }

                super.handleMessage(msg);
            }
        };

        // Stored so a successful rePayApply response can send message 2 to this dialog.
        rePayCountdownHandler   = countdownHandler;

        int width           = getScreenWidth();

        final PopupWindow window = new PopupWindow(view, (int) (width * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        window.setFocusable(false);

        window.setAnimationStyle(R.style.PopupTopAnimation);
        window.update();

        btnCancel.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                window.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Pressing the button shows the loading dialog; the button itself is only enabled
                // after a countdown has finished.
                activity.showLoadingDialog();
                // The "rePayApply" success branch does not read ZFDD. requestPay therefore keeps
                // the orderId from the first "payApply".
                sendPayApply("rePayApply");
            }
        });

        // On a complete code the popup closes first, then the pay request is sent with channel 1
        // for SMS or 3 otherwise. Any exception becomes a short toast.
        mEditText.setListener(new IMEEditText.CodeListener(){
            public void onComplete(){
                try {
                    window.dismiss();

                    activity.showLoadingDialog();

                    String verifycode   = mEditText.getValue();

                    requestPay(verifycode, useSmsChannel ? 1 : 3);
                } catch (Exception e){
                    activity.showShortToast(e.toString());

                    e.printStackTrace();
                }
            }
        });

        //设置背景色 不透明度
        setWindowAlpha(0.5f);
        // Every dismissal stops the countdown and resets it to 60, so the next dialog starts
        // fresh, and full opacity is restored.
        window.setOnDismissListener(new PopupWindow.OnDismissListener(){
            public void onDismiss(){
                if (countdownTimer != null){
                    countdownTimer.cancel();
                    countdownTimer  = null;
                }

                secondsLeft         = 60;

                PopupWindowHelper.dismissPopup();

                setWindowAlpha(1.0f);
            }
        });

        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, DensityUtils.dipToPx(activity, 80));

        // 弹出 popupWindow 时，显示虚拟键盘:
        final Timer t1 = new Timer(true);
        // After the popup is shown, a one-shot 50 ms timer starts the countdown and opens the
        // keyboard the same way as message 2, replacing any running countdown timer. Errors are
        // ignored.
        final Handler handler1 = new Handler(){
            public void handleMessage(android.os.Message msg){
                if (msg.what == 1){
                    try {
                        t1.cancel();

                        // 倒计时开始
                        if (countdownTimer != null){
                            countdownTimer.cancel();
                            countdownTimer  = null;
                        }

                        countdownTimer  = new Timer(true);
                        countdownTimer.schedule(new TimerTask(){
                            public void run(){
                                android.os.Message message = new android.os.Message();
                                message.what = 1;
                                countdownHandler.sendMessage(message);
                            }
                        }, 0, 1000); // 立即开始，间隔1000ms

                        mEditText.showKeyboard();
                    } catch (Exception e){
                    }
                }

                super.handleMessage(msg);
            }
        };

        t1.schedule(new TimerTask(){
            @Override
            public void run(){
                android.os.Message message = new android.os.Message();
                message.what = 1;
                handler1.sendMessage(message);
            }
        }, 50);
    }
}

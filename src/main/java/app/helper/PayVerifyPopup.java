/*
 * Runs a bottom-anchored payment confirmation popup: a password pane with its own digit keyboard
 * and, when needed, an SMS or voice-code pane inflated from a ViewStub and slid in over it.
 * Requests go out through RequestFactory with an ActionResponseHandler tagged by an action name,
 * and replies come back to onActionCompleted and onActionFailed, which branch on that tag. A
 * successful "checkPayPwd" leads to "payApply", and the risk check on that reply either opens the
 * SMS pane or sends "pay". Fields such as sessionId, orderId, payload and sessionKey carry state
 * from one request to the next, so sendEncryptedRequest has to run before anything reuses payload
 * or sessionKey. One 60-second CountDownTimer is shared by every SMS pane variant.
 */
package app.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.Keyboard;
import com.evvinia.sdkwallet.ui.PayEditText;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

/**
 * Acts as the RequestListener for every request it sends, so loading-dialog handling and
 * per-action result routing all happen in this class.
 */
public class PayVerifyPopup implements RequestListener {
    public Activity activity;
    public ImageView backButton;
    public TextView forgetPwdView;
    public TextView payMoneyView;
    public PayEditText pwdInput;
    public TextView pwdErrorView;
    public Keyboard pwdKeyboard;
    public LinearLayout pwdLayout;
    public ViewStub smsViewStub;
    public PopupWindow popupWindow;
    public View rootView;
    /**
     * Multiplied by the screen width when the constructor builds the PopupWindow; changing it
     * after construction does not resize an existing window.
     */
    public double widthRatio = 1;
    /**
     * Set by showPayPopup; when non-null, a successful "checkPayPwd" hands payload and sessionKey
     * to it instead of continuing to "payApply".
     */
    public PayPasswordController.PayResultListener pwdCallback;
    public LinearLayout smsLayout;
    public TextView phoneHintView;
    public TextView cancelView;
    public TextView completeView;
    public Button sendSmsButton;
    public TextView smsCodeView;
    public Keyboard smsKeyboard;
    /**
     * Sent with the apply, verify and pay requests and passed to the risk controller, so the
     * caller must set it before showing the popup.
     */
    public String sessionId;
    public RequestParams baseParams;
    public String phoneNumber;
    /**
     * True only when the "payApply" reply carries "1" in its flag; it decides whether
     * onVoiceVerifyRetry opens the SMS pane or pays directly.
     */
    public boolean smsRequired;
    public String displayPhone;
    public String orderId;
    public AccountsInfoVo accountInfo;
    public RiskVerifyController verifyHelper;
    /**
     * Both this and sessionKey are written by sendEncryptedRequest and read later by
     * sendPayRequest and by pwdCallback.
     */
    public String payload;
    public String sessionKey;
    public LinearLayout consumeLayout;
    public TextView smsDescView;
    public TextView talkSmsView;
    public PayPasswordController.ConfirmCallback alertConfig;
    /**
     * Compared with UserSession.mmedValue in sendPayRequest to decide whether the encrypted
     * payload is attached.
     */
    public Long amountLimit;
    public RelativeLayout pwdAlertLayout;
    public TextView pwdAlertTypeView;
    public TextView pwdAlertReplacingView;
    /**
     * Gates the countdown's reveal of the voice-code link; showSmsVerify clears it, while
     * showVoiceSmsVerify and the risk path set it.
     */
    public boolean talkSmsEnabled = false;
    /**
     * In showVoiceSmsVerify this switches the length that triggers submission from 6 characters to
     * 4.
     */
    public boolean voiceCodeMode = false;
    public boolean initialized = false;
    /**
     * Together with lastTalkSmsTime this limits voice-code requests: the first click is always
     * accepted, and later clicks only once more than 60 s have passed since the last accepted one.
     */
    public boolean firstTalkSms = true;
    public long lastTalkSmsTime = 0;
    public PayPasswordController.PayCallback payResultCallback;
    /**
     * Runs for 60 s with one tick per second, and the send button shows the remaining whole
     * seconds. For example, a tick at l = 50000 shows "50", and because 50000 < 51000 the voice
     * link becomes visible about ten seconds after start if talkSmsEnabled is set.
     */
    public CountDownTimer countDown = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            sendSmsButton.setEnabled(false);
            sendSmsButton.setText(l / 1000 + "");
            if (talkSmsEnabled && l < 51 * 1000) {
                talkSmsView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            if (sendSmsButton != null) {
                sendSmsButton.setEnabled(true);
                sendSmsButton.setText(activity.getString(R.string.mobile_verifycode_btn));
            }
        }
    };

    /**
     * Inflates the combined layout and binds only the password-pane views; the SMS views stay
     * behind the ViewStub and remain null until bindSmsViews runs.
     */
    public PayVerifyPopup(Activity activity) {
        Handler.Callback handleCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                sendActionRequest("payApply");
                return true;
            }
        };
        new Handler(handleCallback);
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.tl_popupwindow_for_pay_pay_and_sms, null);
        pwdLayout = rootView.findViewById(R.id.check_pwd_layout);
        smsViewStub = rootView.findViewById(R.id.check_sms_view_stub);


        backButton = pwdLayout.findViewById(R.id.iv_back);
        forgetPwdView = pwdLayout.findViewById(R.id.tv_forget_pwd);
        payMoneyView = pwdLayout.findViewById(R.id.tv_pay_money);
        pwdInput = pwdLayout.findViewById(R.id.pet_pay_pwd);
        pwdErrorView = pwdLayout.findViewById(R.id.tv_pwd_error_hint);
        pwdKeyboard = pwdLayout.findViewById(R.id.kb_pwd_keyboard_check_pwd);
        consumeLayout = pwdLayout.findViewById(R.id.comsume_money_layout);
        pwdAlertLayout = pwdLayout.findViewById(R.id.pay_password_alert_type_00);
        pwdAlertTypeView = pwdLayout.findViewById(R.id.pay_password_alert_type);
        pwdAlertReplacingView = pwdLayout.findViewById(R.id.pay_password_alert_replacing);
        // Registered before any inflate() call so that it fires whichever show method first
        // inflates the stub.
        smsViewStub.setOnInflateListener(new InflateFlagListener(this));


        // popupWindow is still null inside the constructor, so this block runs on every
        // construction.
        if (popupWindow == null || !popupWindow.isShowing()) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Width is the screen width times widthRatio; for example 1080 px × 1 gives 1080 px,
            // and the height fills the parent.
            popupWindow = new PopupWindow(rootView,
                    (int) (metrics.widthPixels * widthRatio),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);
            // With focus off, the popup takes no key input, and digits reach the fields only
            // through the custom Keyboard views.
            popupWindow.setFocusable(false);
            popupWindow.setAnimationStyle(R.style.PopupTopAnimationForcheckSMS);
            popupWindow.update();
        }

        // Undoes the 0.5 dim applied by showPayPopup and resets the send button by invoking
        // onFinish, then drops the timer reference.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
                if (countDown != null) {
                    countDown.onFinish();
                    countDown = null;
                }
            }
        });

        pwdKeyboard.setKeyboardKeys(PayPasswordController.KEYBOARD_KEYS);
        pwdKeyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Positions below 11 except 9 append the key's value, 11 deletes, and 9 or
                // anything above 11 does nothing; the same mapping is used for the SMS keyboard.
                if (position < 11 && position != 9) { //点击0~9按钮
                    pwdInput.appendDigit(value);
                } else if (position == 11) { //点击退格键
                    pwdInput.deleteLast();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                showToast(PayVerifyPopup.this, "FIX ME");
            }
        });

    }

    /**
     * Shows the toast only when the host activity is a BaseActivity2; any other activity gets
     * nothing.
     */
    public static void showToast(PayVerifyPopup payVerifyPopup, String s) {
        if (payVerifyPopup.activity instanceof BaseActivity2) {
            ((BaseActivity2) payVerifyPopup.activity).showShortToast(s);
        }
    }

    /**
     * Must run right after smsViewStub.inflate() has assigned smsLayout, since every lookup here
     * goes through it; it ends by starting the countdown, so the send button is disabled for 60 s
     * as soon as the pane appears.
     */
    public final void bindSmsViews() {
        phoneHintView = smsLayout.findViewById(R.id.tv_phoneno_hint);
        cancelView = smsLayout.findViewById(R.id.tv_cancel);
        completeView = smsLayout.findViewById(R.id.tv_complete);
        smsDescView = smsLayout.findViewById(R.id.tv_phone_sms_desc);
        sendSmsButton = smsLayout.findViewById(R.id.btn_send_sms);
        smsCodeView = smsLayout.findViewById(R.id.tv_sms_code);
        talkSmsView = smsLayout.findViewById(R.id.tv_get_talk_sms);
        smsKeyboard = smsLayout.findViewById(R.id.kb_pwd_keyboard);

        smsKeyboard.setKeyboardKeys(PayPasswordController.KEYBOARD_KEYS);
        smsKeyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                if (position < 11 && position != 9) { //点击0~9按钮
                    // Digits are refused once the field already holds more than six characters.
                    if (smsCodeView.getText().length() > 6) {
                        return;
                    }
                    smsCodeView.append(value);
                } else if (position == 11) { //点击退格键
                    CharSequence s = smsCodeView.getText();
                    // Backspace on an empty field leaves it unchanged.
                    if (s.length() > 0) {

                        smsCodeView.setText(s.subSequence(0, s.length() - 1));
                    }
                }
            }
        });
        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike completeView, this calls dismiss without checking whether the window is
                // showing.
                popupWindow.dismiss();
            }
        });
        countDown.start();
    }

    /**
     * Builds the final pay request from the session, the password, the orderId stored by the
     * "payApply" reply and the payType, signed with the sessionKey left by sendEncryptedRequest;
     * the reply comes back tagged "pay".
     */
    public final void sendPayRequest(String password, int payType) {
        RequestParams params = new RequestParams();
        params.put("", UserSession.userId);
        params.put("", sessionId);
        params.put("", password);
        params.put("", orderId);
        params.putInt("", payType);
        params.put("", "");
        // The encrypted payload is added only when no login password is set or the amount limit
        // exceeds mmedValue.
        if (!UserSession.loginPwdSet || amountLimit > UserSession.mmedValue) {
            params.put("", payload);
        }
        RequestFactory.sendProductWalletWithKey(activity, "", sessionKey, params, new ActionResponseHandler(this, "pay"));
    }

    /**
     * Same request as sendVerifyRequest with the type fixed at 1; the caller chooses the reply
     * tag.
     */
    public final void sendActionRequest(String action) {
        RequestParams params = new RequestParams();
        params.put("", UserSession.userId);
        params.put("", sessionId);
        params.put("", baseParams);
        params.putInt("", 1);

        // Falls back to UserSession.tlqbSh when no phone number has been set.
        params.put("", RealmExtensionsKt.isBlank(phoneNumber) ? UserSession.tlqbSh : phoneNumber);
        RequestFactory.sendProductWallet(activity, "", params, new ActionResponseHandler(this, action));
    }

    @Override
    public void onActionCompleted(RequestParams params, String queryId) {
        // A password check succeeded: either hand the encrypted result to the caller or move
        // straight on to applying for payment.
        if ("checkPayPwd".equals(queryId)) {
            if (pwdCallback != null) {
                pwdCallback.onResult(payload, sessionKey);
            } else {
                sendActionRequest("payApply");
            }
        } else if ("payApply".equals(queryId)) {

            // Stores the order id, the SMS flag and the display phone from the apply reply before
            // the risk controller runs, because its callbacks read them.
            orderId = params.getString("");
            smsRequired = "1".equals(params.getString(""));
            displayPhone = params.getString("");

            if (activity instanceof BaseActivity2)
                ((BaseActivity2) activity).dismissLoadingDialog();

            // The risk controller's callbacks decide the next step: a face-verify choice re-sends
            // "payApply", and a voice retry either opens the SMS pane or pays directly.
            verifyHelper = new RiskVerifyController(activity, new VerifyCallback() {
                @Override
                public void onFaceVerifySelected() {
                    if (activity instanceof BaseActivity2) {
                        ((BaseActivity2) activity).showLoadingDialog();
                    }
                    sendActionRequest("payApply");
                }

                @Override
                public void onVoiceVerifyRetry() {
                    if (smsRequired) {
                        if (activity instanceof BaseActivity2)
                            ((BaseActivity2) activity).dismissLoadingDialog();

                        // A blank displayPhone falls back to the logged-in account.
                        String phone = RealmExtensionsKt.isBlank(displayPhone) ? UserSession.account : displayPhone;
                        if (!initialized) {
                            smsLayout = (LinearLayout) smsViewStub.inflate();
                            bindSmsViews();
                            phoneHintView.setText(DensityUtils.maskPhone(phone));
                            sendSmsButton.setOnClickListener(new SendSmsClickListener(PayVerifyPopup.this));

                            smsCodeView.addTextChangedListener(new SmsCodeWatcher(PayVerifyPopup.this));
                            talkSmsView.setOnClickListener(new TalkSmsClickListener(PayVerifyPopup.this));
                            talkSmsEnabled = true;
                            slideViews(smsLayout, pwdLayout); //show sms verification form
                        }
                    } else {
                        if (activity instanceof BaseActivity2)
                            ((BaseActivity2) activity).showLoadingDialog();
                        // smsRequired is false in this branch, so the ternary always yields
                        // payType 3, and the empty password relies on the verification already
                        // done.
                        sendPayRequest("", smsRequired ? 1 : 3);
                    }
                }
            });
            // The whole apply reply is wrapped in RiskInfo and passed on with sessionId, and the
            // callbacks above run from there.
            verifyHelper.handleRiskInfoWithMessage(new RiskInfo(params), sessionId);
        } else if ("getTalkSMS".equals(queryId)) {
            // A voice-code reply also refreshes orderId, and both branches only show a toast.
            orderId = params.getString("");
            dismissLoading();
            String isPaySms = params.getString("");
            if ("1".equals(isPaySms)) {
                if (!(activity instanceof BaseActivity2)) return;
                ((BaseActivity2) activity).showShortToast("");
            } else {
                if (!(activity instanceof BaseActivity2)) return;
                ((BaseActivity2) activity).showShortToast("");
            }
        } else if ("pay".equals(queryId)) {
            dismissLoading();
            dismissPopup();
            // -1 marks "no amount". If the reply text contains the key, the amount is read with a
            // default of 0; a positive amount goes into the success text, and otherwise the whole
            // params object is appended. For example, an amount of 0 means params is appended.
            Long amount = -1L;
            if (params.toString().contains("")) {
                amount = params.getLong("", 0L);
            }
            if (payResultCallback != null)
                payResultCallback.onSuccess("0000", AppUtils.newBuilderOf("").append(amount > 0 ? amount : params).toString());
            else {
                if (!(activity instanceof BaseActivity2)) return;
                ((BaseActivity2) activity).showShortToast("");
            }
        } else if ("rePayApply".equals(queryId)) {
            // A re-apply only refreshes orderId for the next pay request.
            dismissLoading();
            orderId = params.getString("");
        }

    }

    @Override
    public void onActionFailed(RequestParams params, String queryId) {
        // These error codes are checked before the query tag, so they close the popup for any
        // action; the dialog style then depends on UserSession.safetyLevel, with one button at 4
        // or above and two buttons below.
        if ("".equals(params.getString("errorCode")) ||
                "".equals(params.getString("errorCode")) ||
                "".equals(params.getString("errorCode")) ||
                "".equals(params.getString("errorCode")) ||
                "".equals(params.getString("errorCode")) ||
                "".equals(params.getString("errorCode"))) {
            dismissPopup();
            String code = params.getString("errorCode");
            String message = params.getString("message");
            MessageDialog dialog = new MessageDialog(activity);
            if (UserSession.safetyLevel >= 4) {
                dialog.showOkDialogWithTitle("", "", message, "", new EmptyOkListener2(this));
            } else {
                dialog.showDoubleButtonDialogWithTitle("", "", message, "", "",
                        new ConfirmClickListener(this));
            }
        } else if ("checkPayPwd".equals(queryId)) {
            String message = params.getString("message");
            String code = params.getString("errorCode");
            // Codes in this group show the message inline under the password field.
            if ("".equals(code) ||
                    "".equals(code)) {
                pwdErrorView.setVisibility(View.VISIBLE);
                pwdErrorView.setText(message);
            } else if ("".equals(code) ||
                    "".equals(code)) {
                MessageDialog msgDialog = new MessageDialog(activity);
                msgDialog.showDoubleButtonDialog(message, "",
                        "", new MessageDialog.DoubleButtonListener() {
                            @Override
                            public void onLeftBtnListener() {

                            }

                            @Override
                            public void onRightBtnListener() {
                                showToast(PayVerifyPopup.this, "fixe me ");

                            }
                        });
                // Returns early, so the typed password is kept while this dialog is up; every
                // other branch clears it below.
                return;
            } else {
                MessageDialog.showMessage(activity, message);
            }
            pwdInput.clear();
        } else if ("payApply".equals(queryId)) {
            // An apply failure always closes the popup before reporting.
            dismissPopup();
            // "5554" opens a two-button dialog handled by SubmitBindListener; other codes go to
            // payResultCallback if set, otherwise to a toast.
            if ("5554".equals(params.getString("errorCode"))) {
                String message = params.getString("message");
                MessageDialog dialog = new MessageDialog(activity);
                dialog.showDoubleButtonDialog(message, "", "", new SubmitBindListener(this));
            } else {
                if (payResultCallback != null) {
                    payResultCallback.onFailure(params.getString("errorCode"), params.getString("message"));
                } else
                    showToastMessage(params.getString("message"));
            }
        } else if ("pay".equals(queryId)) {
            // A pay failure leaves the popup open; "50001" is only toasted.
            if ("50001".equals(params.getString("errorCode"))) {
                showToastMessage(params.getString("message"));
            } else if ("5554".equals(params.getString("errorCode"))) {
                String message = params.getString("message");
                MessageDialog dialog = new MessageDialog(activity);
                dialog.showDoubleButtonDialog(message, "", "", new SubmitBindListener(this));
            } else {
                if (payResultCallback != null) {
                    payResultCallback.onFailure(params.getString("errorCode"), params.getString("message"));
                } else
                    showToastMessage(params.getString("message"));
            }
        } else if ("rePayApply".equals(queryId)) {
            if (payResultCallback != null) {
                payResultCallback.onFailure(params.getString("errorCode"), params.getString("message"));
            } else
                showToastMessage(params.getString("message"));
        } else {
            // Any other tag just toasts the server message.
            showToastMessage(params.getString("message"));
        }

    }

    public final void showToastMessage(String message) {
        if (activity instanceof BaseActivity2) {
            ((BaseActivity2) activity).showShortToast(message);
        }
    }

    public final void dismissLoading() {
        if (activity instanceof BaseActivity2) ((BaseActivity2) activity).dismissLoadingDialog();
    }

    /**
     * Paired with onStartReq so that the loading dialog spans each request; both do nothing for
     * activities that are not BaseActivity2.
     */
    @Override
    public void onFinishReq() {
        if (activity instanceof BaseActivity2)
            ((BaseActivity2) activity).dismissLoadingDialog();
    }

    @Override
    public void onStartReq() {
        if (activity instanceof BaseActivity2) ((BaseActivity2) activity).showLoadingDialog();
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Changes the alpha of the whole activity window behind the popup, not the popup itself.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Encrypts the password with PinEncryptor, whose result holds the session key at index 0 and
     * the encrypted block at index 1, then sends it under that key with the given tag.
     */
    public final void sendEncryptedRequest(String action, String password) {
        String[] arrays = null;
        try {
            arrays = PinEncryptor.encryptPinBlock(password, "0000000000000000");
            sessionKey = arrays[0];
            password = arrays[1];
        } catch (Exception e) {
            e.printStackTrace();
            // On an encryption error nothing is sent, and payload and sessionKey keep whatever a
            // previous call left.
            return;
        }
        // The payload is kept in a field because sendPayRequest and pwdCallback reuse it after
        // this request completes.
        payload = AppUtils.concat4("", password, "", "");
        RequestParams params = new RequestParams();
        params.put("", UserSession.userId);
        params.put("", payload);
        RequestFactory.sendProductWalletWithKey(activity, "",
                sessionKey, params, new ActionResponseHandler(this, action));
    }

    /**
     * Slides both views by the hidden view's measured width over 500 ms. For example, at 1080 px
     * the hidden view moves from 0 to −1080 and the shown one from 1080 to 0. If the hidden view
     * has not been measured yet, its width is 0 and nothing moves; it is only set to GONE at the
     * end.
     */
    public final void slideViews(View show, View hide) {
        float toX = hide.getMeasuredWidth();
        ObjectAnimator ha = ObjectAnimator.ofFloat(hide, "translationX", 0, -toX);
        ObjectAnimator sa = ObjectAnimator.ofFloat(show, "translationX", toX, 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ha, sa);
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hide.setVisibility(View.GONE);
            }
        });
        set.start();
    }

    /**
     * Same request as sendActionRequest, but the caller supplies the payType.
     */
    public final void sendVerifyRequest(String requestType, int payType) {
        RequestParams params = new RequestParams();
        params.put("", UserSession.userId);
        params.put("", sessionId);
        params.put("", baseParams);
        params.putInt("", payType);
        params.put("", RealmExtensionsKt.isBlank(phoneNumber) ? UserSession.tlqbSh : phoneNumber);

        RequestFactory.sendProductWallet(activity, "", params, new ActionResponseHandler(this, requestType));
    }

    /**
     * Entry point for the password pane: stores the callback, shows or hides the amount row, wires
     * completion of password input, dims the activity and shows the popup at the bottom.
     */
    public void showPayPopup(Long amount, String replacingAlert, PayPasswordController.PayResultListener callback) {
        pwdCallback = callback;
        if (RealmExtensionsKt.isBlank(amount) || amount == 0) {
            consumeLayout.setVisibility(View.GONE);
        } else {
            consumeLayout.setVisibility(View.VISIBLE);
            // The amount is in cents and is formatted by MerchantUtils from its decimal string.
            payMoneyView.setText(MerchantUtils.formatAmountFromCents(amount + ""));
        }
        pwdInput.setOnInputFinishedListener(new PayPasswordInputListener(this));
        setWindowAlpha(0.5f);
        // The alert row appears only when alertConfig is set; a null replacingAlert becomes the
        // text "null" through string concatenation.
        if (alertConfig != null) {
            pwdAlertLayout.setVisibility(View.VISIBLE);
            pwdAlertReplacingView.setOnClickListener(new CancelClickListener(this));
            pwdAlertTypeView.setText(replacingAlert + "");
        } else {
            pwdAlertLayout.setVisibility(View.GONE);
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Opens the code pane with caller-supplied callbacks. With sending true it slides in from the
     * password pane, which needs the popup to be showing already; with sending false it hides the
     * password pane and shows the popup directly.
     */
    public void showVoiceSmsVerify(boolean sending, String phone, SmsVerifyCallback callback) {
        if (!initialized) {
            smsLayout = (LinearLayout) smsViewStub.inflate();
            bindSmsViews();
            phoneHintView.setText(DensityUtils.maskPhone(phone));
            sendSmsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) callback.onResendSms();

                    // Restarts the shared timer from 60 s and switches back to six-digit SMS
                    // entry.
                    countDown.start();
                    sendSmsButton.setEnabled(false);
                    smsCodeView.setText("");
                    smsDescView.setText("\u5df2\u53d1\u9001\u77ed\u4fe1\u9a8c\u8bc1\u7801\u81f3\u60a8\u7684\u624b\u673a");
                    voiceCodeMode = false;
                }
            });
            smsCodeView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Voice codes submit at exactly 4 characters and SMS codes at exactly 6; any
                    // other length waits.
                    if (voiceCodeMode) {
                        if (editable.length() != 4) return;
                        if (callback != null) callback.onSmsCodeEntered(editable.toString());
                        return;
                    }
                    if (editable.length() != 6) return;
                    if (callback != null) callback.onSmsCodeEntered(editable.toString());

                }
            });
            talkSmsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores clicks until the countdown has made the link visible.
                    if (talkSmsView.getVisibility() != View.VISIBLE) return;
                    if (firstTalkSms) {
                        if (activity instanceof BaseActivity2)
                            ((BaseActivity2) activity).showLongToast("");
                        smsDescView.setText("\u5df2\u53d1\u9001\u8bed\u97f3\u9a8c\u8bc1\u7801\u81f3\u60a8\u7684\u624b\u673a");
                        if (callback != null) {
                            callback.onResendVoice();
                            smsCodeView.setText("");
                            voiceCodeMode = true;
                        }
                    } else if (System.currentTimeMillis() - lastTalkSmsTime > 60 * 1000) { //超过1分钟
                        if (activity instanceof BaseActivity2)
                            ((BaseActivity2) activity).showLongToast("");
                        smsDescView.setText("\u5df2\u53d1\u9001\u8bed\u97f3\u9a8c\u8bc1\u7801\u81f3\u60a8\u7684\u624b\u673a");
                        if (callback != null) {
                            callback.onResendVoice();
                            smsCodeView.setText("");
                            voiceCodeMode = true;
                        }
                    } else {
                        if (activity instanceof BaseActivity2)
                            ((BaseActivity2) activity).showLongToast(activity.getResources().getString(R.string.tl_get_talk_sms_fail_desc_1));
                        return;
                    }
                    // Reached only when a request was accepted, so refused clicks do not move the
                    // 60 s window.
                    firstTalkSms = false;
                    lastTalkSmsTime = System.currentTimeMillis();
                }
            });
            if (sending) {
                talkSmsEnabled = true;
                slideViews(smsLayout, pwdLayout);
            } else {
                pwdLayout.setVisibility(View.GONE);
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * SMS-only variant: the phone is masked unless it already contains '*', the sixth character
     * triggers inputCallback, and the send button invokes confirmCallback.onCancel before
     * restarting the countdown.
     */
    public void showSmsVerify(boolean sending, String phone, PayPasswordController.InputCallback inputCallback, PayPasswordController.ConfirmCallback confirmCallback) {
        if (!initialized) {
            smsLayout = (LinearLayout) smsViewStub.inflate();
            bindSmsViews();
            if (!phone.contains("*"))
                phone = DensityUtils.maskPhone(phone);
            phoneHintView.setText(phone);
            smsCodeView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.length() != 6) return;
                    if (inputCallback != null) inputCallback.onInput(editable.toString());

                }
            });
            sendSmsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSmsButton.setEnabled(false);
                    smsCodeView.setText("");
                    if (confirmCallback != null) confirmCallback.onCancel();
                    countDown.start();
                }
            });
            if (sending) {
                // Keeps the voice-code link hidden for the whole countdown in this variant.
                talkSmsEnabled = false;
                slideViews(smsLayout, pwdLayout);
            } else {
                pwdLayout.setVisibility(View.GONE);
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            }
        }
    }

}

package app.helper;

/**
 * Listener of the SMS step of PayVerifyPopup.showVoiceSmsVerify: a new SMS code, a voice code,
 * or a complete code typed in (6 digits, 4 for a voice code).
 */
public interface SmsVerifyCallback {

    void onResendSms();

    void onResendVoice();

    void onSmsCodeEntered(String code);
}

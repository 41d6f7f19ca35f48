/*
 * Requests a voice verification code for PayVerifyPopup, at most once per minute after the first
 * request. It also switches the popup into voice mode, so SmsCodeWatcher then expects a
 * 4-character code.
 */
package app.helper;

import android.view.View;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

public class TalkSmsClickListener implements View.OnClickListener {
    public final PayVerifyPopup owner;

    public TalkSmsClickListener(PayVerifyPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A voice code at most once a minute; the answer ("getTalkSMS") is shown as a toast.
        if (owner.talkSmsView.getVisibility() != View.VISIBLE) return;
        // firstTalkSms lets the first request through without checking lastTalkSmsTime.
        if (!owner.firstTalkSms && System.currentTimeMillis() - owner.lastTalkSmsTime <= 60 * 1000) {
            if (owner.activity instanceof BaseActivity2)
                ((BaseActivity2) owner.activity).showLongToast(owner.activity.getResources().getString(R.string.tl_get_talk_sms_fail_desc_1));
            return;
        }
        owner.firstTalkSms = false;
        owner.smsDescView.setText("\u5df2\u53d1\u9001\u8bed\u97f3\u9a8c\u8bc1\u7801\u81f3\u60a8\u7684\u624b\u673a");
        owner.smsCodeView.setText("");
        owner.voiceCodeMode = true;
        owner.sendVerifyRequest("getTalkSMS", 2);
        // The time is recorded after the request is sent, so the next minute counts from here.
        owner.lastTalkSmsTime = System.currentTimeMillis();
    }
}

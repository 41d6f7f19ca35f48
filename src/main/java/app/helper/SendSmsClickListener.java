package app.helper;

import android.view.View;

public class SendSmsClickListener implements View.OnClickListener {
    public final PayVerifyPopup owner;

    public SendSmsClickListener(PayVerifyPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A new SMS code for the same payment: the pay apply is sent again and the countdown
        // restarts; the answer only refreshes the order number.
        owner.countDown.start();
        owner.sendSmsButton.setEnabled(false);
        owner.smsCodeView.setText("");
        owner.smsDescView.setText("\u5df2\u53d1\u9001\u77ed\u4fe1\u9a8c\u8bc1\u7801\u81f3\u60a8\u7684\u624b\u673a");
        owner.voiceCodeMode = false;
        owner.sendVerifyRequest("rePayApply", 1);
    }
}

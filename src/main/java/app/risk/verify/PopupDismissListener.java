package app.risk.verify;

import android.widget.PopupWindow;

/** The voice-code popup closed: the screen brightens again, the resend countdown stops, the listener hears of it. */
public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final VerifyCodePopup popup;

    public PopupDismissListener(VerifyCodePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.setBackgroundAlpha(1f);
        popup.countDown.cancel();
        popup.listener.onVerifyDismissed();
    }
}

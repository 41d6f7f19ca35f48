/*
 * On popup dismissal, cancels and clears PayPasswordController's shared TIMER, sets the countdown
 * back to 60 seconds, dismisses the popup tracked by PopupWindowHelper and restores the host
 * window's alpha to 1.
 */
package app.helper;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evvinia.sdkwallet.base.BaseActivity2;

public final class PopupResetListener implements PopupWindow.OnDismissListener {

    public final BaseActivity2 host;

    public PopupResetListener(BaseActivity2 host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        //#1 timer需要清理
        if (PayPasswordController.TIMER != null) {
            PayPasswordController.TIMER.cancel();
            PayPasswordController.TIMER = null;
        }
        PayPasswordController.COUNTDOWN_SECONDS = 60;
        //#2 popup
        PopupWindowHelper.dismissPopup();
        WindowManager.LayoutParams lp = host.getWindow().getAttributes();
        lp.alpha = 1f;
        host.getWindow().setAttributes(lp);
    }
}

/*
 * Popup dismiss listener that restores the activity window's alpha to 1, so the screen behind
 * returns to full opacity however the popup closes.
 */
package app.helper;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

public final class PopupDismissRestoreListener implements PopupWindow.OnDismissListener {

    public final Activity activity;

    public PopupDismissRestoreListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }
}

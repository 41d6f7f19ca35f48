/*
 * Cancel button for a popup: it dismisses the popup, then sets the window alpha of context back to
 * 1 so the screen behind is fully opaque. context must be an Activity, or the cast throws.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public final class PopupCancelClickListener implements View.OnClickListener {
    public final PopupWindow popup;
    public final Context context;

    public PopupCancelClickListener(PopupWindow popup, Context context) {
        this.popup = popup;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }
}

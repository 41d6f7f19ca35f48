/*
 * Builds and tracks one PopupWindow at a time in the static popup field; dismissPopup closes that
 * popup and forgets it.
 */
package app.helper;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.evvinia.sdkwallet.R;

public class PopupWindowHelper {

    public static PopupWindow popup;

    /**
     * -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, with a transparent ColorDrawable
     * background; each call overwrites the stored reference without dismissing the previous popup.
     */
    public static PopupWindow showPopup(View v) {
        int width = -1;
        int height = -2;
        ColorDrawable dw = new ColorDrawable(0);
        popup = new PopupWindow(v, width, height);
        popup.setBackgroundDrawable(dw);
        popup.setOutsideTouchable(false);
        popup.setAnimationStyle(R.style.AnimBottom);
        popup.setFocusable(false);
        popup.update();
        return popup;
    }

    public static void dismissPopup() {
        try {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
                popup = null;
            }
        } catch (Exception e) {
            popup = null;
        }
    }
}

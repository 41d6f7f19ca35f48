/*
 * Puts the activity's window alpha back to 1.0 when the popup this listener is attached to closes.
 */
package app.quickpay.ui;

import android.widget.PopupWindow;

import com.evvinia.sdkwallet.activity.paycode.PaycodeActivityAip;

public class PopupDismissListener implements PopupWindow.OnDismissListener {

  public final PaycodeActivityAip activity;

  public PopupDismissListener(PaycodeActivityAip activity) {
    this.activity = activity;
  }

  @Override public void onDismiss() {
    activity.setWindowAlpha(1.0F);
  }
}

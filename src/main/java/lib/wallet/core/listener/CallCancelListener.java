package lib.wallet.core.listener;

import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evvinia.sdkwallet.activity.TradingParticularRefundActivity;

/**
 * "Cancel" button of the customer-service popup of TradingParticularRefundActivity: closes the
 * popup and lifts the dimming of the page.
 */
public class CallCancelListener implements View.OnClickListener {

    public TradingParticularRefundActivity activity;
    public PopupWindow window;

    public CallCancelListener(TradingParticularRefundActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }
}

package lib.wallet.core.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evvinia.sdkwallet.activity.TradingParticularRefundActivity;

/**
 * "Call" button of the customer-service popup of TradingParticularRefundActivity: opens the dialer
 * with the number shown on the page.
 */
public class CallConfirmListener implements View.OnClickListener {

    public TradingParticularRefundActivity activity;

    public CallConfirmListener(TradingParticularRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String number = activity.tv_customer_call.getText().toString().replaceAll("[^0-9-]", "");
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }
}

package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;

import com.evvinia.sdkwallet.pay.StateActivity;

/**
 * Shown when a merchant has collected the payment code and the wallet reports the payment done:
 * the payment result screen with a success state.
 */
public class PayReverseSweepStateActivity extends StateActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PayReverseSweepStateActivity.class);
        intent.putExtra("type", "10007");
        intent.putExtra("state", "1");
        activity.startActivity(intent);
    }
}

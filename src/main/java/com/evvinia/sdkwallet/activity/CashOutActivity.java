package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Withdraw screen as opened from a function entry (ActionResultHandler): the same withdraw as
 * CashOutActivityNew.
 */
public class CashOutActivity extends CashOutActivityNew {

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, CashOutActivity.class));
	}
}

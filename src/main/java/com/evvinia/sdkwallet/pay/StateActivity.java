/*
 * Builds a result screen in code: a vertical column with a status line, an amount line and a done
 * button, below the title bar. init reads the "type", "state" and "amount" extras and names the
 * payment through typeName. Tapping the button finishes the screen.
 */
package com.evvinia.sdkwallet.pay;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.finance.fragment.MerchantUtils;

import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * Result of a payment made in the wallet (recharge, top-ups, bills, cashier). Extras: "type" (what
 * was paid: "1" recharge, "2" withdraw, "10004" phone, "10006" data, "10007" order, "10009" utility bill,
 * "10011" fuel card), "state" ("1" success) and "amount" in cents.
 */
public class StateActivity extends BaseActivity2 implements View.OnClickListener {

    public TextView stateText;
    public TextView amountText;
    public Button doneButton;

    @Override
    public void setLayout() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(40, 80, 40, 40);
        stateText = new TextView(this);
        stateText.setTextSize(20);
        stateText.setGravity(Gravity.CENTER);
        amountText = new TextView(this);
        amountText.setTextSize(16);
        amountText.setGravity(Gravity.CENTER);
        doneButton = new Button(this);
        doneButton.setText("完成");
        content.addView(stateText);
        content.addView(amountText);
        content.addView(doneButton);
        setContentView(content, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        String type = getIntent().getStringExtra("type");
        // Any value other than "1" counts as failure, so "0" and a missing extra both show the
        // failure text.
        boolean success = "1".equals(getIntent().getStringExtra("state"));
        String amount = getIntent().getStringExtra("amount");
        getTitlebarView().setTitle(typeName(type));
        stateText.setText(typeName(type) + (success ? "成功" : "失败"));
        // The amount line stays empty when the extra is missing or blank. Otherwise MerchantUtils
        // formats the cents string before the yuan suffix is appended.
        if (amount != null && amount.length() > 0) {
            amountText.setText(MerchantUtils.formatAmountFromCents(amount) + "元");
        }
        doneButton.setOnClickListener(this);
    }

    /**
     * Unknown and null types fall back to the generic "支付" label. "10007" has no branch of its
     * own, so it gets that label too.
     */
    public static String typeName(String type) {
        if ("1".equals(type)) {
            return "充值";
        } else if ("2".equals(type)) {
            return "提现";
        } else if ("10004".equals(type)) {
            return "话费充值";
        } else if ("10006".equals(type)) {
            return "流量充值";
        } else if ("10009".equals(type)) {
            return "缴费";
        } else if ("10011".equals(type)) {
            return "加油卡充值";
        }
        return "支付";
    }

    @Override
    public void onClick(View v) {
        // Every click finishes the screen, because the done button is the only view given this
        // listener.
        finish();
    }
}

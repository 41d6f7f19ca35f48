/*
 * Shows one transaction passed in as the "bonusDetail" extra. start() puts a BudgetItem into the
 * Intent, and init() reads it back and fills five text views from the layout set in setLayout().
 */
package com.evvinia.sdkwallet.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.finance.fragment.MerchantUtils;
import app.helper.DateUtils;
import app.model.BudgetItem;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * 交易详情
 *
 */
public class BonusDetailActivity extends BaseActivity2 {
    public TextView amountView;
    public TextView typeView;
    public TextView numberView;
    public TextView timeView;
    public TextView remarksView;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_bonus_detail, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("交易详情");

        amountView = (TextView) findViewById(R.id.tv_trans_money);
        typeView = (TextView) findViewById(R.id.tv_trans_type);
        numberView = (TextView) findViewById(R.id.tv_trans_no);
        timeView = (TextView) findViewById(R.id.tv_trans_time);
        remarksView = (TextView) findViewById(R.id.tv_trans_remarks);

        // An activity opened without an Intent closes at once, so the extra is never read.
        if (getIntent() == null) {
            finish();
            return;
        }

        BudgetItem budgetItem = (BudgetItem) getIntent().getSerializableExtra("bonusDetail");
        // The amount string is handed to MerchantUtils.formatAmountFromCents and suffixed with the
        // yuan sign 元.
        amountView.setText(MerchantUtils.formatAmountFromCents("" + budgetItem.amount) + "元");
        typeView.setText(budgetItem.tradeName);
        numberView.setText(budgetItem.tradeNo);
        // The date is converted from yyyyMMdd to yyyy-MM-dd and the time from HHmmss to HH:mm:ss,
        // joined by a space. For example, a time of "143005" shows as "14:30:05".
        timeView.setText(DateUtils.convertDate("yyyyMMdd", "yyyy-MM-dd", budgetItem.tradeDate) + " " + DateUtils.convertDate("HHmmss", "HH:mm:ss", budgetItem.tradeTime));
        remarksView.setText(budgetItem.remarks);
    }

    /**
     * The extra key must stay "bonusDetail" to match init(). BudgetItem travels as a Serializable
     * extra, which is why init() reads it with getSerializableExtra and a cast.
     */
    public static void start(Context mActivity, BudgetItem bonusDetail) {
        Intent intent = new Intent(mActivity, BonusDetailActivity.class);
        intent.putExtra("bonusDetail", bonusDetail);
        mActivity.startActivity(intent);
    }
}

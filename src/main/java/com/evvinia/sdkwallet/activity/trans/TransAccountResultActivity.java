/*
 * Shows the outcome of a finished transfer, filled entirely from the intent extras that the static
 * start method packs. init binds the views and then chooses a layout by transType: the value 1
 * shows a masked account number, and any other value shows the bank name with a masked card tail
 * plus an optional fee. Amount values are turned into decimal strings, formatted and suffixed with
 * the yuan unit. The back button only closes the screen.
 */
package com.evvinia.sdkwallet.activity.trans;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.finance.fragment.MerchantUtils;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * 转账结果
 */
public class TransAccountResultActivity extends BaseActivity2 implements View.OnClickListener {

    public Button backButton;
    public TextView stateText, nameText, accountText, amountText, feeText, timeText;

    /**
     * Every value this screen displays travels through these extras, so a new field needs a
     * putExtra here and a matching read in init.
     */
    public static void start(Context current,int transType,Long amount,Long fee,String name,String bankName,String accountNo,String time){
        Intent intent = new Intent(current,TransAccountResultActivity.class);
        intent.putExtra("transType", transType);
        intent.putExtra("amount", amount);
        intent.putExtra("fee", fee);
        intent.putExtra("name", name);
        intent.putExtra("bankName", bankName);
        intent.putExtra("accountNo", accountNo);
        intent.putExtra("transMode",time);
        current.startActivity(intent);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("转账结果");
        stateText = (TextView)findViewById(R.id.tv_trans_state);
        nameText = (TextView)findViewById(R.id.tv_trans_name);
        accountText = (TextView)findViewById(R.id.tv_account);
        amountText = (TextView)findViewById(R.id.tv_amount);
        timeText = (TextView)findViewById(R.id.tv_time);
        backButton = (Button)findViewById(R.id.btn_back);
        feeText = (TextView)findViewById(R.id.tv_free);
        backButton.setOnClickListener(this);

        Intent intent = this.getIntent();
        // With no intent there is nothing to show, so the screen closes right away, after the back
        // listener is already set.
        if (intent == null) {
            finish();
            return;
        }
        // A missing transType reads as 0, which falls into the card branch below.
        int transType = intent.getIntExtra("transType", 0);
        if(transType == 1){//转账到账户
            stateText.setText(getResources().getString(R.string.trans_toaccount_success));
            nameText.setText(AppUtils.maskName(intent.getStringExtra("name")));
            accountText.setText(AppUtils.maskAccountNo(intent.getStringExtra("accountNo")));
            // getLongExtra defaults to 0, so a missing amount still shows a formatted zero and not
            // a blank.
            amountText.setText(MerchantUtils.formatAmountFromCents(new StringBuilder("").append(intent.getLongExtra("amount", 0)).toString()) + "元");
        } else {//转账到卡
            stateText.setText(getResources().getString(R.string.trans_tocard_success));
            nameText.setText(AppUtils.maskName(intent.getStringExtra("name")));
            accountText.setText(intent.getStringExtra("bankName")+" 尾号"+AppUtils.maskCardNo(intent.getStringExtra("accountNo")));
            amountText.setText(MerchantUtils.formatAmountFromCents(new StringBuilder("").append(intent.getLongExtra("amount", 0)).toString()) + "元");
            // The fee line is written only when the fee is above zero, so a fee of 0 leaves the
            // layout's default text in place.
            if(intent.getLongExtra("fee", 0)>0){
                feeText.setText(new StringBuilder("(手续费 ").append(MerchantUtils.formatAmountFromCents(new StringBuilder("").append(intent.getLongExtra("fee", 0)).toString())).append("元)").toString());
            }
        }
        // The arrival label is a fixed string in both branches.
        timeText.setText("即时到账");
    }

    @Override
    public void onClick(View v) {
        // The only clickable view here is the back button, so any click closes the screen.
        finish();
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_trans_account_result, FLAG_TITLE_LINEARLAYOUT);
    }
}

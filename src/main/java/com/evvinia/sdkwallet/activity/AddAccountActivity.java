package com.evvinia.sdkwallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * Choice of the kind of pay account to add: a bank card (AddCardActivity) or a prepaid card
 * (AddShitongCardActivity, card type "11"). The extras ("toBackActivity") go on to the next
 * screen.
 */
public class AddAccountActivity extends BaseActivity2 implements View.OnClickListener {

	public Button bankCardButton;
	public Button prepaidCardButton;

	@Override
	public void setLayout() {
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(40, 40, 40, 40);
		bankCardButton = new Button(this);
		bankCardButton.setText("添加银行卡");
		prepaidCardButton = new Button(this);
		prepaidCardButton.setText("添加预付卡");
		content.addView(bankCardButton);
		content.addView(prepaidCardButton);
		setContentView(content, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		getTitlebarView().setTitle("添加账户");
		bankCardButton.setOnClickListener(this);
		prepaidCardButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
		if (v == bankCardButton) {
			AddCardActivity.startWithBundle(this, bundle);
		} else {
			bundle.putString(AddShitongCardActivity.KEY_TYPE, "11");
			toActivity(AddShitongCardActivity.class, bundle, false);
		}
		finish();
	}
}

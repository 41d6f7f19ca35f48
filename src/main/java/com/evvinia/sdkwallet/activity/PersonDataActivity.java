package com.evvinia.sdkwallet.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.UserSession;

import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * Personal data of the wallet user as the session holds it: name, phone (masked), ID number
 * (masked) and whether the real name is verified.
 */
public class PersonDataActivity extends BaseActivity2 {

	public LinearLayout content;

	@Override
	public void setLayout() {
		content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(40, 40, 40, 40);
		setContentView(content, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		getTitlebarView().setTitle("个人资料");
		addRow("姓名", UserSession.idcardName);
		String phone = UserSession.account;
		addRow("手机号", phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
		addRow("身份证号", UserSession.idcardNoMask);
		addRow("实名认证", UserSession.authenticated ? "已认证" : "未认证");
	}

	public final void addRow(String label, String value) {
		TextView row = new TextView(this);
		row.setTextSize(16);
		row.setPadding(0, 20, 0, 20);
		row.setText(label + "：" + (value == null ? "" : value));
		content.addView(row);
	}
}

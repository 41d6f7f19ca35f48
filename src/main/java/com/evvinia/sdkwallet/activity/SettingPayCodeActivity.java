/*
 * A setup guide that offers to set a payment password or skip, with the back key disabled. The
 * title depends on the "fromPage" extra. Once UserSession.payPwdSet is true, the payment-password
 * row shows a check mark and no longer opens SetPayPasswordActivity.
 */
package com.evvinia.sdkwallet.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * 设置支付密码与手势密码引导
 *
 */
public class SettingPayCodeActivity extends BaseActivity2 implements View.OnClickListener {

	public RelativeLayout payCodeItem   = null;
	public RelativeLayout gestureItem  = null;
	public ImageView payCodeArrowImg    = null;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_setting_paycode, FLAG_TITLE_LINEARLAYOUT);
	}
	@Override
	public void onBackPressed(){
		// 屏蔽返回键
	}
	@Override
	public void init() {
		// Needs launch extras; with none, getExtras() returns null and this line throws.
		String fromPage = getIntent().getExtras().getString("fromPage");
		if("TlRegisterActivity".equals(fromPage)){
			getTitlebarView().setTitleRes(R.string.register_success);
		}else{
			getTitlebarView().setTitleRes(R.string.safety_setting_title);
		}
		getTitlebarView().getLeftBtn().setOnClickListener(this);

		Button skipBtn = getTitlebarView().getRightBtn();
		RelativeLayout.LayoutParams rLp=(RelativeLayout.LayoutParams) skipBtn.getLayoutParams();
		// Lets the skip button take the width of its text.
		rLp.width=RelativeLayout.LayoutParams.WRAP_CONTENT;
		skipBtn.setText(getResources().getString(R.string.skip_title));
		skipBtn.setVisibility(View.VISIBLE);
		skipBtn.setOnClickListener(this);

		payCodeItem = (RelativeLayout)findViewById(R.id.rl_set_paycode);
		payCodeItem.setOnClickListener(this);
		gestureItem = (RelativeLayout)findViewById(R.id.rl_set_gesture);
		gestureItem.setOnClickListener(this);
		payCodeArrowImg = (ImageView) findViewById(R.id.iv_arrow_paycode);
		if (UserSession.payPwdSet) {
			payCodeArrowImg.setImageResource(R.drawable.register_icon_cheeck);
			// Must come after setOnClickListener, because setting a listener makes a view
			// clickable again.
			payCodeItem.setClickable(false);
		} else {
			payCodeArrowImg.setImageResource(R.drawable.item_img);
			payCodeItem.setClickable(true);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_set_paycode) {
			// 设置支付密码
			toActivity(SetPayPasswordActivity.class, true);
		} else if (id != R.id.rl_set_gesture && id == R.id.btn_left) {
			// 手势密码入口点击不做处理
			onBackPressed();
		} else if (id == R.id.btn_right) {
			// 跳过
			finish();
		}
	}

}

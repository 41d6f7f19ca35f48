/*
 * Shows the card's points balance, with links to a detail list, a reward screen and one row that
 * only shows a toast. init registers the activity in ActivityStack, sets up the title-bar button
 * and the clickable rows, then either shows the amount passed in the intent extras, as start puts
 * it, or shows "---点" and requests account info. The response then sets the balance to the total
 * amount minus the frozen amount.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.NetworkRequests;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.common.ActivityStack;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

/** 通联积分 */

public class TonlianIntegralActivityAip extends BaseActivity2 implements View.OnClickListener,RequestListener {

	public Button rightButton = null;
	
	public RelativeLayout integralLayout = null;
	public RelativeLayout accountLayout = null;
	public TextView accountText = null;
	public Long amount=0L;
	public RelativeLayout rewardLayout;
	@Override
	public void init() {
		ActivityStack.clearAndGetInstance();
		ActivityStack.addActivity(TonlianIntegralActivityAip.class.getSimpleName(), this);
	
		getTitlebarView().setTitle(R.string.tonglian_integral_title);
		// 右侧按钮
		rightButton = getTitlebarView().getRightBtn();
		// The title bar's right button is resized to wrap its "明细" text and fill the bar's height.
		RelativeLayout.LayoutParams rightButtonParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
		rightButtonParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		rightButtonParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		rightButton.setText("明细");
		rightButton.setTextColor(getResources().getColor(R.color.ime_text_color0));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		
		// 点击item进入
		integralLayout = (RelativeLayout) findViewById(R.id.integral_001);
		integralLayout.setOnClickListener(TonlianIntegralActivityAip.this);
		accountLayout = (RelativeLayout) findViewById(R.id.rl_ime_integral_account);
		accountLayout.setOnClickListener(this);
		accountText = (TextView) findViewById(R.id.tv_ime_integral_account);
		rewardLayout = (RelativeLayout) findViewById(R.id.rl_get_red_bonus);
		rewardLayout.setOnClickListener(this);
		// Any extras skip the request. Bundle.getLong returns 0 when "Amount" is absent, so such
		// extras show "0点".
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			amount = getIntent().getExtras().getLong("Amount");
			accountText.setText(amount+"点");
		}else{
			RequestParams params = new RequestParams();
			params.put("YHBH", UserSession.userId);//用户编号
			// This is the only request the activity sends, so onActionCompleted does not check the
			// flag.
			NetworkRequests.sendProductWallet(mActivity,"1006_0003_01_00003_02", params,new ActionResponseHandler(this,"getAccountInfo"));
			accountText.setText("---点");
		}
	}

	/**
	 * Passing the amount in the extras lets init show it without a network request.
	 */
	public static void start(Activity fromActivity,long amount){
		Intent intent=new Intent(fromActivity, TonlianIntegralActivityAip.class);
		Bundle bundle = new Bundle();
		bundle.putLong("Amount",amount);
		intent.putExtras(bundle);
		fromActivity.startActivity(intent);
	}
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_tonglian_integral, FLAG_TITLE_LINEARLAYOUT);
	}


	@Override
	public void onClick(View view) {
		// The title-bar button and the account row both open BudgetDetailActivity with type "2".
		if (view.getId() == R.id.btn_right || view.getId() == R.id.rl_ime_integral_account) {
			Bundle bundle = new Bundle();
			bundle.putString("type","2");
			toActivity(BudgetDetailActivity.class, bundle, false);
		} else if (view.getId() == R.id.integral_001) {
			Toast.makeText(mActivity,"亲，还未开放哦！", Toast.LENGTH_SHORT).show();
		} else if (view.getId() == R.id.rl_get_red_bonus) {
			GetRedBonusActivity.launch(mActivity,false);
		}
		
	
	}

	@Override
	public void onStartReq() {
		showLoadingDialog();
	}

	@Override
	public void onFinishReq() {
		dismissLoadingDialog();
	}

	@Override
	public void onActionFailed(RequestParams reqParams, String flagId) {
		MessageDialog.showMessage(mActivity, reqParams.getString("message"));
	}

	@Override
	public void onActionCompleted(RequestParams reqParams, String flagId) {
		RequestParams zhxx = reqParams.getJsonObject("ZHXX");
		// A null bonus leaves the text as it was, for example "---点". Otherwise the shown value is
		// the total minus the frozen amount: 120 total with 20 frozen shows "100点".
		RequestParams bonus = zhxx.getJsonObject("BONUS");
		
		if(bonus!=null){
			AccountsInfoVo vo=new AccountsInfoVo(0,"通联积分");
			vo.setBonus(bonus);
			amount=vo.getAmount()-vo.getFreezeAmount();
			accountText.setText(amount+"点");
		}

    }

}

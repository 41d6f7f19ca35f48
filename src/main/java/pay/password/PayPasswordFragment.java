/*
 * Shows the payment-password screen. onCreateView binds the layout, shows the amount and wires the
 * back and forgotten-password buttons. init then creates the presenter, which attaches itself to
 * the presenter field. Digits from the custom keyboard go into the password box, and a finished
 * entry is handed to the presenter's verifyPwd. The presenter reaches back into the public fields,
 * finishWithResult, getPayMode and the loading dialog. The host activity must be a
 * CombinationPayActivity, because getPayMode casts it.
 */
package pay.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.finance.fragment.MerchantUtils;
import app.ui.fragment.BaseFragment2;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.newpay.logic.CombinationPayActivity;
import com.evvinia.sdkwallet.activity.newpay.reset.ResetPayPwdActivity;
import com.evvinia.sdkwallet.ui.Keyboard;
import com.evvinia.sdkwallet.ui.PayEditText;

public class PayPasswordFragment extends BaseFragment2 implements
		OnClickListener, PayPasswordView {

	
	public PayPasswordPresenter2 presenter;
	public ImageView backBtn;
	public TextView payMoneyText;
	public TextView forgetPwdBtn;
	public TextView pwdErrorHint; // 密码错误提示
	public PayEditText pwdInput; // 密码输入框
	public Keyboard keyboard;
	/**
	 * Read once in onCreateView, so it must be set before the view is created.
	 */
	public long amount;

	@Override
	public void init(){
		// Must run after onCreateView, since it uses keyboard and pwdInput. The presenter field is
		// set only when this constructor calls attachPresenter, and the cast on the next line
		// depends on that.
		new PayPasswordPresenterImpl(getActivity(), this);
		keyboard.setKeyboardKeys(((PayPasswordPresenterImpl) presenter).keyboardKeys);
		keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
					@Override
					public void onKeyClick(int position, String value) {
						// Positions follow the presenter's keyboardKeys: 0 to 8 are the digits 1
						// to 9, 10 is 0, 9 is the blank key and is ignored, and 11 is delete.
						if (position < 11 && position != 9) { // 点击0~9按钮
							pwdInput.appendDigit(value);
						} else if (position == 11) { // 点击退格键
							pwdInput.deleteLast();
						}
					}
				});
		pwdInput.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
			@Override
			public void onInputFinished(String password) {
				((PayPasswordPresenterImpl) presenter).verifyPwd(password);
			}
		});
	}
	@Override
	public void onClick(View v) {
		if (R.id.iv_back == v.getId()) {
			getActivity().onBackPressed();
		}else if(R.id.tv_forget_pwd == v.getId()){
			startResetPwdActivity();
		}
	}
	//重置密码
	public final void startResetPwdActivity() {
		Intent intent = new Intent(getActivity(), ResetPayPwdActivity.class);
		startActivity(intent);
	}
	@Override
	public void attachPresenter(Object presenter) {
		this.presenter = (PayPasswordPresenter2) presenter;
	}

	public void finishWithResult(Intent data) {
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}
	public int getPayMode() {
		return ((CombinationPayActivity) getActivity()).payMode;
	}
	
	public static void jumpToResetPwd(
			PayPasswordFragment payPasswordFragment) {
		payPasswordFragment.startResetPwdActivity();
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.tl_pay_frag_pay_pwd, null);
		backBtn = (ImageView) view.findViewById(R.id.iv_back);
		forgetPwdBtn = (TextView) view.findViewById(R.id.tv_forget_pwd);
		payMoneyText = (TextView) view.findViewById(R.id.tv_pay_money);
		pwdErrorHint = (TextView) view.findViewById(R.id.tv_pwd_error_hint);
		pwdInput = (PayEditText) view.findViewById(R.id.pet_pay_pwd);
		keyboard = (Keyboard) view.findViewById(R.id.kb_pwd_keyboard);
		backBtn.setOnClickListener(this);
		forgetPwdBtn.setOnClickListener(this);
		
		String amountText = amount + "";
		payMoneyText.setText(MerchantUtils.formatAmountFromCents(amountText));
		return view;
	}
	
}

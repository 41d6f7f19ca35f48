/*
 * Collects the SMS code for a payment. init creates the countdown presenter, which attaches itself
 * to the presenter field, starts its 60-second resend countdown and gives the keyboard its keys.
 * Keyboard digits are appended to smsInput. The code goes to CombinationPayActivity.requestPayment
 * either when the text reaches six characters or when complete is tapped. The send button asks the
 * activity for requestRePay. The host activity must be a CombinationPayActivity, and the
 * presenter's timer writes to sendSmsBtn directly.
 */
package pay.sms;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;
import app.ui.fragment.BaseFragment2;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.newpay.logic.CombinationPayActivity;
import com.evvinia.sdkwallet.ui.Keyboard;

public class SmsCodeFragment extends BaseFragment2 implements
		OnClickListener, SmsCodeView {


	public SmsCodePresenter presenter;
	public TextView cancelBtn;
	public TextView completeBtn;
	public TextView phoneHint;
	public TextView smsInput;
	public Button sendSmsBtn;
	public Keyboard keyboard;
	/**
	 * Masked into phoneHint in onCreateView, so it must be set before the view is created.
	 */
	public String phoneNumber = "";

	@Override
	public void init() {
		// Must run after onCreateView, because the countdown and the key handling use sendSmsBtn,
		// keyboard and smsInput.
		new SmsCountdownPresenterImpl(getActivity(), this);
		((SmsCountdownPresenterImpl)presenter).execute();
		keyboard.setKeyboardKeys(((SmsCountdownPresenterImpl) presenter).keyboardKeys);
		keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
					@Override
					public void onKeyClick(int position, String value) {
						if (position < 11 && position != 9) { // 点击0~9按钮
							if (smsInput.getText().length() > 6) {
								return;
							}
							smsInput.append(value);
						} else if (position == 11) { // 点击退格键
							// Delete drops the last character; with nothing entered it does
							// nothing.
							CharSequence inputContent = smsInput.getText();
							if (inputContent.length() <= 0) {
								return;
							}
							smsInput.setText(inputContent.subSequence(0,
									inputContent.length() - 1));
						}
					}
				});
	}
	

	@Override
	public void onClick(View v) {
		if (R.id.tv_cancel == v.getId()) {
			getActivity().onBackPressed();
		} else if (R.id.tv_complete == v.getId()) {
			// An empty code shows a toast and is not sent.
			if (smsInput.getText().length() <= 0) {
				Toast.makeText(getActivity(),
						"", Toast.LENGTH_SHORT).show();
				return;
			}
			String text = smsInput.getText().toString();
			submitSmsCode(text);
		} else if (R.id.btn_send_sms == v.getId()) {
			((CombinationPayActivity) getActivity()).requestRePay();
		}
	}

	public final void submitSmsCode(String text) {
		((CombinationPayActivity) getActivity()).requestPayment(text);
	}

	@Override
	public void onDestroyView() {
		// The countdown is stopped before the view is torn down, and its finish step resets the
		// send button while the views still exist.
		SmsCountdownPresenterImpl smsCountDownPresenter = (SmsCountdownPresenterImpl) presenter;
		smsCountDownPresenter.cancelCountdown();
		super.onDestroyView();
	}

	@Override
	public void attachPresenter(Object presenter) {
		this.presenter = (SmsCodePresenter) presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tl_pay_frag_pay_sms, null);
		cancelBtn = (TextView) view.findViewById(R.id.tv_cancel);
		completeBtn = (TextView) view.findViewById(R.id.tv_complete);
		phoneHint = (TextView) view.findViewById(R.id.tv_phoneno_hint);
		sendSmsBtn = (Button) view.findViewById(R.id.btn_send_sms);
		smsInput = (TextView) view.findViewById(R.id.tv_sms_code);
		keyboard = (Keyboard) view.findViewById(R.id.kb_pwd_keyboard);
		phoneHint.setText(AppUtils.maskPhoneNumber(phoneNumber));
		smsInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Submits as soon as the text is exactly six characters long, without waiting for
				// a tap on complete.
				if (s.length() == 6) {
					submitSmsCode(smsInput.getText().toString());
				}
			}
		});
		cancelBtn.setOnClickListener(this);
		completeBtn.setOnClickListener(this);
		sendSmsBtn.setOnClickListener(this);
		return view;
	}
}

/*
 * Drives the resend countdown on SmsCodeFragment's send button. execute starts a 60-second timer
 * that ticks each second, and cancelCountdown stops it and resets the button. The timer's
 * callbacks cast view to SmsCodeFragment.
 */
package pay.sms;

import android.content.Context;
import android.os.CountDownTimer;

import androidx.core.content.ContextCompat;

import com.evvinia.sdkwallet.R;

public class SmsCountdownPresenterImpl implements SmsCodePresenter {
	public SmsCodeView view;
	public final String[] keyboardKeys = new String[] { "1", "2", "3", "4",
			"5", "6", "7", "8", "9", "", "0", "delete" }; // 虚拟键盘按键值
	/**
	 * Each tick disables the button and shows the whole seconds left, so 45,500 ms becomes 45.
	 * Finish re-enables the button with its label and normal color.
	 */
	public CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

		@Override
		public void onFinish() {
			SmsCodeView smsCode = view;
			((SmsCodeFragment) smsCode).sendSmsBtn.setEnabled(true);
			((SmsCodeFragment) smsCode).sendSmsBtn.setText(((SmsCodeFragment) smsCode)
					.getActivity().getString(R.string.mobile_verifycode_btn));
			int color = ContextCompat.getColor(((SmsCodeFragment) smsCode)
					.getActivity(), R.color.ime_text_color0);
			((SmsCodeFragment) smsCode).sendSmsBtn.setTextColor(color);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			SmsCodeView smsCode = view;
			long seconds = millisUntilFinished / 1000;
			((SmsCodeFragment) smsCode).sendSmsBtn.setEnabled(false);
			((SmsCodeFragment) smsCode).sendSmsBtn.setText(seconds + "");
			int color = ContextCompat.getColor(((SmsCodeFragment) smsCode)
					.getActivity(), R.color.text_color_hint);
			((SmsCodeFragment) smsCode).sendSmsBtn.setTextColor(color);
		}
	};

	public SmsCountdownPresenterImpl(Context context, SmsCodeView view) {
		this.view = view;
		this.view.attachPresenter(this);
	}

	@Override
	public void execute() {
		countDownTimer.start();
	}

	public void cancelCountdown() {
		countDownTimer.cancel();
		// CountDownTimer.cancel does not call onFinish, so it is called here to restore the
		// button.
		countDownTimer.onFinish();
	}
}

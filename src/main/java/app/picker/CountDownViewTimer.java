/*
 * Drives a CountDownView: each tick lowers the view's remaining time and redraws it. On finish,
 * the view's timer is cancelled and cleared, and the bound AssetsFragment is updated.
 */
package app.picker;

import android.os.CountDownTimer;

import app.finance.fragment.AssetsFragment;
import app.finance.fragment.CountDownBinding;

import com.evvinia.sdkwallet.ui.CountDownView;

/**
 * 描述：倒计时时间
 */

public class CountDownViewTimer extends CountDownTimer {
	public final CountDownView countDownView;

	public CountDownViewTimer(CountDownView countDownView, long durationMillis, long intervalMillis) {
		super(durationMillis, intervalMillis);
		this.countDownView = countDownView;
	}

	@Override
	public void onFinish() {
		countDownView.timer.cancel();
		countDownView.timer = null;
		if (countDownView.countDownListener != null) {
			CountDownBinding binding = (CountDownBinding) countDownView.countDownListener;
			// Sets status 1, the value used on finish, then clears the fragment's count-down view
			// and refreshes the fragment.
			AssetsFragment.setCountDownStatus(binding.fragment, 1);
			AssetsFragment.setCountDownView(binding.fragment, null);
			binding.fragment.updateViews();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Remaining time comes from the view's own counter, not from millisUntilFinished: with
		// 60000 ms and a 1000 ms interval, the first tick leaves 59000.
		countDownView.durationMillis = countDownView.durationMillis - countDownView.intervalMillis;
		CountDownView.refreshView(countDownView, countDownView.durationMillis);
	}
}

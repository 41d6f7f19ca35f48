/*
 * Drives a once-per-second countdown kept in PayPasswordController's static TIMER and
 * COUNTDOWN_SECONDS. Message 2 replaces any running TIMER with a daemon Timer that posts message 1
 * to this handler every second, starting at once, and shows the keyboard on input. Each message 1
 * decrements the counter, and once it drops below zero the timer is cancelled and the counter is
 * reset to 10.
 */
package app.helper;

import android.os.Handler;
import android.os.Message;

import com.evvinia.sdkwallet.common.IMEEditText;

import java.util.Timer;
import java.util.TimerTask;

public final class CountdownHandler extends Handler {

    public final IMEEditText input;

    public CountdownHandler(IMEEditText input) {
        this.input = input;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Ticks arrive through the message queue, so the shared counter is changed on this
                // handler's thread rather than on the Timer thread.
                PayPasswordController.COUNTDOWN_SECONDS--;
                if (PayPasswordController.COUNTDOWN_SECONDS < 0) {
                    if (PayPasswordController.TIMER != null) {
                        PayPasswordController.TIMER.cancel();
                        PayPasswordController.TIMER = null;
                    }
                    PayPasswordController.COUNTDOWN_SECONDS = 10;
                }
                break;
            case 2:
                if (PayPasswordController.TIMER != null) {
                    PayPasswordController.TIMER.cancel();
                    PayPasswordController.TIMER = null;
                }
                PayPasswordController.TIMER = new Timer(true);
                PayPasswordController.TIMER.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        CountdownHandler.this.sendMessage(message);
                    }
                }, 0, 1 * 1000);
                input.showKeyboard();
                break;
        }
        super.handleMessage(msg);
    }

}

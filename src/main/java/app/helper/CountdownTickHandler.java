/*
 * On message 1, stops the timer it was given and restarts PayPasswordController's static TIMER as
 * a daemon Timer that posts message 1 to the other handler every second, then shows the keyboard
 * on input. Any exception in this sequence is swallowed, so a failure leaves the countdown
 * unstarted instead of crashing.
 */
package app.helper;

import android.os.Handler;
import android.os.Message;

import com.evvinia.sdkwallet.common.IMEEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * handler处理倒计时逻辑
 */
public final class CountdownTickHandler extends Handler {

    public final IMEEditText input;
    public final Timer timer;
    public final Handler handler;

    public CountdownTickHandler(Timer timer, Handler handler, IMEEditText input) {
        this.timer = timer;
        this.handler = handler;
        this.input = input;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    timer.cancel();
                    // The shared TIMER is cancelled and cleared before it is replaced, so an older
                    // timer stops posting ticks.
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
                            handler.sendMessage(message);
                        }
                    }, 0, 1 * 1000);
                    input.showKeyboard();
                } catch (Exception e) {
                    //ignore
                }
                break;
        }
        super.handleMessage(msg);
    }
}

/*
 * Timer task that posts a new message with what = 1 to the given handler on each run, moving each
 * tick from the Timer thread onto the handler's thread.
 */
package app.helper;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

public final class CountdownTimerTask extends TimerTask {

    public final Handler handler;

    public CountdownTimerTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }
}

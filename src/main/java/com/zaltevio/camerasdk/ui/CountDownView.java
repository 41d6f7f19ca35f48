/*
 * Self-timer view: startCountDown shows the number of seconds and posts a tick on the main-thread
 * handler every second. Each tick lowers the number, and the tick that reaches zero hides the view
 * and calls the listener. cancelCountDown stops the ticks without calling the listener.
 */
package com.zaltevio.camerasdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The self-timer: counts seconds down on screen, then tells its listener to take the picture. */
public class CountDownView extends FrameLayout {
    public interface OnCountDownFinishedListener {
        void onCountDownFinished();
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public OnCountDownFinishedListener listener;
    public TextView remainingText;
    public int remaining;
    public boolean videoMode;

    /**
     * Example: startCountDown(3) shows 3, then 2 after one second and 1 after two, and after three
     * seconds it hides the view and fires. A start with 0 or less still shows its number for one
     * second before firing.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (remaining <= 0) {
                setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.onCountDownFinished();
                }
                return;
            }
            show();
            handler.postDelayed(this, 1000);
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        remainingText = new TextView(context);
        addView(remainingText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public void setCountDownFinishedListener(OnCountDownFinishedListener listener) {
        this.listener = listener;
    }

    public void startCountDown(int seconds, boolean isVideoMode) {
        // Removing any pending tick first keeps a restart from running two chains of ticks.
        handler.removeCallbacks(tick);
        remaining = seconds;
        videoMode = isVideoMode;
        setVisibility(VISIBLE);
        show();
        handler.postDelayed(tick, 1000);
    }

    public boolean isCountingDown() {
        return remaining > 0;
    }

    public void cancelCountDown() {
        handler.removeCallbacks(tick);
        // Setting remaining to zero makes isCountingDown return false.
        remaining = 0;
        setVisibility(INVISIBLE);
    }

    private void show() {
        remainingText.setText(String.valueOf(remaining));
    }
}

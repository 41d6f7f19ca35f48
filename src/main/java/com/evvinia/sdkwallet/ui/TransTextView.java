/*
 * Text switcher that rotates through a list of strings, animating each change with a slide-down-in
 * and slide-up-out pair. A java.util.Timer fires on its own thread and only posts an empty
 * message. The Handler, bound to the thread that created the view, picks the next index and calls
 * setText there. Detaching stops the timer and drops queued messages, and reattaching restarts it
 * only if a timer was running at detach.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.helper.StringUtils;

import com.evvinia.sdkwallet.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TransTextView extends TextSwitcher {

  public Timer timer = null;
  private boolean restartTimerOnAttach = false;
  public int textCount = 0;
  public int textIndex = -1;
  public List<String> texts = null;
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Nothing is shown until setTexts supplies a non-empty list.
      if (texts == null || texts.size() == 0) {
        return;
      }
      textCount = texts.size();
      // With one entry and non-blank current text, it re-sets the same string instead of
      // advancing. With a blank current view it falls through and shows index 0.
      if (textCount == 1 && !StringUtils.isBlank(((TextView) getCurrentView()).getText())) {
        setText(texts.get(0));
        return;
      }
      textIndex++;
      // Wraps to 0 past the end, which also covers a list that shrank; for example, 3 texts cycle
      // 0, 1, 2, 0.
      if (textIndex >= textCount || textIndex < 0) {
        textIndex = 0;
      }
      setText(texts.get(textIndex));
    }
  };

  public TransTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setFactory(new ViewSwitcher.ViewFactory() {
      @Override
      public View makeView() {
        // Each child view the switcher creates is built with this view's own attributes.
        return new TextView(context, attrs);
      }
    });
    setInAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_down_in));
    setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_up_out));
  }

  public void startTimer() {
    if (this.timer != null) {//初始化timer
      this.timer.cancel();
      this.timer = null;
    }
    // First tick after 100 ms, then every 5000 ms. Cancelling any earlier timer above ensures
    // ticks never come from two timers at once.
    this.timer = new Timer();
    this.timer.schedule(new TimerTask() {//指定任务执行时间
      public void run() {
        handler.sendEmptyMessage(0);
      }
    }, 100L, 5000L);
  }

  public void setTexts(List<String> paramList) {
    // Swapping to a different list empties the previous list object, which the caller may still
    // hold; passing the same list again keeps its contents.
    if (texts != null && texts != paramList) {
      texts.clear();
    }
    texts = paramList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (restartTimerOnAttach) {
      restartTimerOnAttach = false;
      startTimer();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (this.timer != null) {
      this.timer.cancel();
      this.timer = null;
      // The flag is set only when a timer was active, so a view that was never started is not
      // started on reattach.
      restartTimerOnAttach = true;
    }
    // Messages the timer already posted are discarded, so no text change arrives after detach.
    handler.removeCallbacksAndMessages(null);
    super.onDetachedFromWindow();
  }
}

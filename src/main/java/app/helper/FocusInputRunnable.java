/*
 * Runnable that focuses input and then asks the activity's InputMethodManager to show the soft
 * keyboard for it.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 让输入框获取焦点并弹出软键盘
 */
public final class FocusInputRunnable implements Runnable {

    public final EditText input;
    public final Activity activity;

    public FocusInputRunnable(EditText input, Activity activity) {
        this.input = input;
        this.activity = activity;
    }

    @Override
    public void run() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because showSoftInput acts on the view that holds input focus;
        // flag 0 passes no extra options.
        imm.showSoftInput(input, 0);
    }
}

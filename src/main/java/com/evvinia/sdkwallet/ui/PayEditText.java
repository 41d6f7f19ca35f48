/*
 * Displays a six-digit PIN as six slots. The digits are kept in inputBuffer, and each filled slot
 * shows a bullet instead of its digit. Filling a slot enables the next one and removing a digit
 * disables it again, so at most the slots up to one past the entered length are enabled. The last
 * slot's text changes when the sixth digit is entered or removed and on clear, and that is when
 * the PayEditTextWatcher, given this view, runs. The finished-input listener is only stored here.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.picker.PayEditTextWatcher;

import com.evvinia.sdkwallet.R;

public class PayEditText extends LinearLayout {

    public TextView dot1;

    public TextView dot2;

    public TextView dot3;

    public TextView dot4;

    public TextView dot5;

    public TextView dot6;

    public OnInputFinishedListener inputListener;

    public StringBuilder inputBuffer;

    public Context context;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The layout is inflated without a parent and then added with MATCH_PARENT params so it
        // fills this view.
        View root = View.inflate(this.context, R.layout.tl_pay_view_pay_edit, null);

        dot1 = (TextView) root.findViewById(R.id.tv_pay1);
        dot2 = (TextView) root.findViewById(R.id.tv_pay2);
        dot3 = (TextView) root.findViewById(R.id.tv_pay3);
        dot4 = (TextView) root.findViewById(R.id.tv_pay4);
        dot5 = (TextView) root.findViewById(R.id.tv_pay5);
        dot6 = (TextView) root.findViewById(R.id.tv_pay6);

        inputBuffer = new StringBuilder();

        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        dot6.addTextChangedListener(new PayEditTextWatcher(this));
    }

    /**
     * Clears the slot matching the current length and disables the one after it. For example,
     * "123" clears dot3, disables dot4 and leaves "12". An empty buffer is left unchanged.
     */
    public void deleteLast() {
        if (null == inputBuffer || inputBuffer.length() <= 0) {
            return;
        }
        if (inputBuffer.length() == 1) {
            dot1.setText("");
            dot2.setEnabled(false);
        } else if (inputBuffer.length() == 2) {
            dot2.setText("");
            dot3.setEnabled(false);
        } else if (inputBuffer.length() == 3) {
            dot3.setText("");
            dot4.setEnabled(false);
        } else if (inputBuffer.length() == 4) {
            dot4.setText("");
            dot5.setEnabled(false);
        } else if (inputBuffer.length() == 5) {
            dot5.setText("");
            dot6.setEnabled(false);
        } else if (inputBuffer.length() == 6) {
            dot6.setText("");
        }
        inputBuffer.deleteCharAt(inputBuffer.length() - 1);
    }

    public void appendDigit(String digit) {
        // Input stops at six digits; further calls are ignored.
        if (null == inputBuffer || inputBuffer.length() >= 6) {
            return;
        }
        inputBuffer.append(digit);
        // The new length picks the slot to fill and the next slot to enable; for example, a third
        // digit fills dot3 and enables dot4.
        if (inputBuffer.length() == 1) {
            dot1.setText("●");
            dot2.setEnabled(true);
        } else if (inputBuffer.length() == 2) {
            dot2.setText("●");
            dot3.setEnabled(true);
        } else if (inputBuffer.length() == 3) {
            dot3.setText("●");
            dot4.setEnabled(true);
        } else if (inputBuffer.length() == 4) {
            dot4.setText("●");
            dot5.setEnabled(true);
        } else if (inputBuffer.length() == 5) {
            dot5.setText("●");
            dot6.setEnabled(true);
        } else if (inputBuffer.length() == 6) {
            dot6.setText("●");
        }
    }

    public void clear() {
        inputBuffer.delete(0, inputBuffer.length());

        dot1.setText("");
        dot2.setText("");
        dot3.setText("");
        dot4.setText("");
        dot5.setText("");
        dot6.setText("");

        // dot1 is left enabled because it is always the slot for the first digit.
        dot2.setEnabled(false);
        dot3.setEnabled(false);
        dot4.setEnabled(false);
        dot5.setEnabled(false);
        dot6.setEnabled(false);
    }

    public String getText() {
        // Returns the real digits, not the bullets shown on screen.
        return inputBuffer == null ? null : inputBuffer.toString();
    }

    public void setOnInputFinishedListener(final OnInputFinishedListener listener) {
        this.inputListener = listener;
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String pwd);
    }
}

/*
 * Builds the voice-code form in code: a white vertical layout with tip, phone, a numeric code
 * field capped at six characters and a resend button that starts disabled. Once the field holds
 * six characters its text goes to onVerifyMessage; tapping resend clears the field and calls
 * onVerifySuccess. countDown is created here but not started, so the button stays disabled until
 * some caller starts it and it runs out. setBackgroundAlpha works on the host activity's window.
 */
package app.risk.verify;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The voice-code popup of the risk check: shows where the call goes and why, takes the code (six
 * digits go to the listener at once) and offers a new call once the countdown has run out.
 * RiskVerifyController builds the window around contentView.
 */
public class VerifyCodePopup {
    public static final int CODE_LENGTH = 6;
    /**
     * 60000 ms with 1000 ms ticks gives the resend button about sixty one-second steps.
     */
    public static final long RESEND_MILLIS = 60000;

    public final Activity activity;
    public final VerifyListener listener;
    public String tip;
    public PopupWindow popupWindow;
    public final LinearLayout contentView;
    public final TextView phoneView;
    public final TextView tipView;
    public final EditText codeInput;
    public final Button resendButton;
    public final CountDownTimer countDown;

    public VerifyCodePopup(Activity activity, VerifyListener listener) {
        this.activity = activity;
        this.listener = listener;
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(0xFFFFFFFF);
        tipView = new TextView(activity);
        phoneView = new TextView(activity);
        codeInput = new EditText(activity);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops a seventh digit, so afterTextChanged never sees more than six
        // characters.
        codeInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(CODE_LENGTH)});
        resendButton = new Button(activity);
        resendButton.setEnabled(false);
        contentView.addView(tipView);
        contentView.addView(phoneView);
        contentView.addView(codeInput);
        contentView.addView(resendButton);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on each change that leaves exactly six characters, so deleting and
                // retyping a digit of a full code sends the new code again.
                if (s.length() == CODE_LENGTH) {
                    VerifyCodePopup.this.listener.onVerifyMessage(s.toString());
                }
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") leaves length 0, so clearing does not trigger onVerifyMessage, and
                // the next six digits count as a new code.
                codeInput.setText("");
                VerifyCodePopup.this.listener.onVerifySuccess();
            }
        });
        countDown = new CountDownTimer(RESEND_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resendButton.setEnabled(false);
                // Whole seconds left by integer division: 42999 ms remaining shows 42.
                resendButton.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Only the end of the countdown enables resend; cancelling it through the dismiss
                // listener leaves the button as it was.
                resendButton.setEnabled(true);
                resendButton.setText("↻");
            }
        };
    }

    /** Dims (alpha below 1) or restores (1) the screen behind the popup. */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The window attributes must be set back with setAttributes for the new alpha to take
        // effect.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}

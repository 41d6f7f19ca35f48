/*
 * Shutter image button with two callbacks: a change of pressed state, reported once per
 * transition, and a click, reported only while the button is visible and enabled.
 */
package com.zaltevio.camerasdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The shutter: tells its listener when pressed (focus) and when clicked (take the picture). */
public class ShutterButton extends ImageView {
    public interface OnShutterButtonListener {
        void onShutterButtonFocus(boolean pressed);

        void onShutterButtonClick();
    }

    public OnShutterButtonListener listener;
    public boolean oldPressed;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShutterButtonListener(OnShutterButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean pressed = isPressed();
        // drawableStateChanged runs for any drawable state change, such as focus or enabled;
        // comparing with the last pressed value passes on only real presses and releases.
        if (pressed != oldPressed) {
            oldPressed = pressed;
            if (listener != null) {
                listener.onShutterButtonFocus(pressed);
            }
        }
    }

    @Override
    public boolean performClick() {
        // The return value comes from super, that is whether a click listener ran, whether or not
        // the shutter listener was called.
        boolean handled = super.performClick();
        if (listener != null && getVisibility() == VISIBLE && isEnabled()) {
            listener.onShutterButtonClick();
        }
        return handled;
    }
}

/*
 * Root layout that reads the display rotation after every layout pass and calls its listener when
 * it differs from the rotation seen before.
 */
package com.zaltevio.camerasdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

/** The camera screen's root; tells its listener when the display rotation has changed. */
public class CameraRootView extends FrameLayout {
    private DisplayChangeListener displayChangeListener;
    /**
     * -1 means no rotation has been recorded yet; a layout in that state only records one and does
     * not notify.
     */
    private int rotation = -1;

    public CameraRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface DisplayChangeListener {
        void onDisplayChanged();
    }

    public void setDisplayChangeListener(DisplayChangeListener listener) {
        displayChangeListener = listener;
        // Recording the rotation now means the listener hears only of changes made after it was
        // set.
        rotation = currentRotation();
    }

    public void removeDisplayChangeListener() {
        displayChangeListener = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int now = currentRotation();
        if (displayChangeListener != null && rotation != -1 && now != rotation) {
            displayChangeListener.onDisplayChanged();
        }
        rotation = now;
    }

    private int currentRotation() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Values are the Surface rotation constants 0 to 3; without a window manager the rotation
        // counts as 0.
        return wm == null ? 0 : wm.getDefaultDisplay().getRotation();
    }
}

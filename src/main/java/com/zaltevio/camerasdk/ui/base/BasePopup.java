package com.zaltevio.camerasdk.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A settings popup over the camera preview. */
public abstract class BasePopup extends LinearLayout {
    public BasePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

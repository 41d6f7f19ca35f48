package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.helper.DeviceUtils;
import b.x.a.a.b.e_2;
import b.x.a.a.b.h_2;
import b.x.a.a.b.i_2;
import b.x.a.a.c.b_2;
import b.x.a.a.c.c_2;

/**
 * A fixed-height text header. Every callback is a no-op or returns false or 0, so it only occupies
 * space.
 */
public class HeaderTextView extends TextView implements e_2 {
    public Context context;
    public HeaderTextView(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public c_2 getSpinnerStyle() {
        return c_2.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always 50dp in pixels, whatever the parent's height spec asks for.
        setMeasuredDimension(widthMeasureSpec, DeviceUtils.dpToPx(context,50));
    }

    @Override
    public void a(h_2 refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void b(i_2 layout, int height, int maxDragHeight) {

    }

    @Override
    public void a(i_2 layout, int height, int maxDragHeight) {

    }

    @Override
    public void a(i_2 refreshLayout, b_2 oldState, b_2 newState) {
        // Only a default branch, so no state change alters this header.
        switch (newState) {
            default:
                break;
        }
    }

    @Override
    public void a(float percent, int offset, int height) {

    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public boolean a(boolean success) {
        return false;
    }

    @Override
    public int a(i_2 layout, boolean success) {
        return 0;
    }
}

/*
 * Text field that shows a clear icon as its right compound drawable while it has focus and
 * contains text. Lifting a finger over the icon empties the field. If the layout supplies no right
 * drawable, a resource icon is scaled to a 240x240 bitmap instead. The view listens to its own
 * focus and text changes to show or hide the icon.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;

import com.evvinia.sdkwallet.R;

/**
 * 带清除按钮的EditText
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 清除按钮
     */
    public Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取清除按钮
        clearIcon = getCompoundDrawables()[2];
        // Runs only when no right drawable was set in the layout.
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.com_icon_error);
            Drawable icon = clearIcon;
            int w = icon.getIntrinsicWidth();
            int h = icon.getIntrinsicHeight();
            Bitmap bitmap = AppUtils.drawableToBitmap(icon);
            Matrix matrix = new Matrix();
            int newWidth = 240;
            int newHeight = 240;
            // Scale factors map the intrinsic size onto 240x240; for example, a 60x60 icon gets a
            // scale of 4.0 on both axes.
            float scaleWidth = ((float) newWidth) / w;
            float scaleHeight = ((float) newHeight) / h;
            matrix.postScale(scaleWidth, scaleHeight);
            // Produces the scaled copy of the whole source bitmap; the final argument requests
            // filtering while scaling.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            clearIcon = new BitmapDrawable(null, bitmap);
        }
        // 设置清除按钮位置，并设置默认不可见
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // setCompoundDrawables uses the bounds the drawable already has, so setBounds must come
        // first. The icon starts hidden.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 显示或隐藏清除按钮
     */
    public void setClearIconVisible(boolean visible) {
        // Only the right slot changes; the left, top and bottom drawables are read back and kept.
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], // 左图标
                getCompoundDrawables()[1], // 上图标
                right,// 右图标（清除按钮）
                getCompoundDrawables()[3]);// 下图标
    }

    /**
     * 焦点改变，影响清除按钮的可见性
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // While focused, the icon shows only if the field contains text.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 点击清除按钮
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the icon is currently shown; only the finger-up event
        // counts as a tap.
        if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP) {
            // Only the X position is checked, inside the icon's width left of the right padding;
            // for example, width 800, padding 20 and icon 240 give 540 < x < 780.
            boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                // Emptying the text fires onTextChanged, which hides the icon.
                this.setText("");
            }
        }
        // The event still goes to the normal EditText handling, so the tap also moves focus and
        // the cursor.
        return super.onTouchEvent(event);
    }

    /**
     * 文字改变，影响清除按钮可见性
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Depends only on the text length, not on focus.
        if (s.length() > 0) {
            setClearIconVisible(true);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

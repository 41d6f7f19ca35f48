// Stand-in for Android-PickerView 4.1 (com.contrarywind:Android-PickerView): view.BasePickerView, a
// panel at the bottom of a dimmed overlay that show() adds to the decor view (the activity's
// content view unless one is set) and dismiss() removes; a tap on the dimmed part dismisses it.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public class BasePickerView {
    protected PickerOptions mPickerOptions;
    protected ViewGroup contentContainer;
    protected View clickView;
    private ViewGroup rootView;
    private boolean isShowing;

    public BasePickerView(Context context) {
    }

    protected void initViews() {
        Context context = mPickerOptions.context;
        // When no decor view is set, the library casts the context to Activity and uses its
        // window's decor view. This stub uses the content view instead, and for a non-Activity
        // context leaves it null, so show() then does nothing.
        if (mPickerOptions.decorView == null && context instanceof Activity) {
            mPickerOptions.decorView = ((Activity) context).findViewById(android.R.id.content);
        }
        FrameLayout overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x60000000);
        overlay.setClickable(true);
        // Every tap on the dimmed area dismisses here, while the library honours the
        // outside-cancelable option (on by default).
        overlay.setOnClickListener(v -> dismiss());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true);
        overlay.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        rootView = overlay;
        contentContainer = content;
    }

    /** The library's default title bar: cancel on the left, submit on the right. */
    protected void addDefaultTitleBar(View.OnClickListener onSubmit) {
        Context context = mPickerOptions.context;
        FrameLayout bar = new FrameLayout(context);
        bar.setBackgroundColor(0xFFf5f5f5);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 12);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setTextColor(0xFF057dff);
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setPadding(pad, pad, pad, pad);
        submit.setTextColor(0xFF057dff);
        submit.setOnClickListener(v -> {
            clickView = v;
            onSubmit.onClick(v);
            dismiss();
        });
        bar.addView(cancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        bar.addView(submit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        contentContainer.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        if (isShowing() || mPickerOptions.decorView == null) {
            return;
        }
        isShowing = true;
        // The panel appears at once; the library slides it in with an animation.
        mPickerOptions.decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestFocus();
    }

    public boolean isShowing() {
        return isShowing && rootView.getParent() != null;
    }

    public void dismiss() {
        if (!isShowing) {
            return;
        }
        // The overlay is removed at once; the library removes it only after its exit animation
        // ends.
        isShowing = false;
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}

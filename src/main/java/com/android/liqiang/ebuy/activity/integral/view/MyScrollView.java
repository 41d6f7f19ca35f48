package com.android.liqiang.ebuy.activity.integral.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view whose measured height is capped at 300dp, so a tall child scrolls inside that box
 * instead of stretching the view.
 */
public class MyScrollView extends ScrollView {

    public Context mContext;

    public MyScrollView(Context context) {
        super(context);
        init(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. At density 3.0, 300dp gives
        // 900px.
        return (int) (dpValue * scale + 0.5f);
    }

    public void init(Context context) {
        // onMeasure reads this context, so every constructor calls init first.
        mContext = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by AT_MOST 300dp. Shorter content still shrinks the
        // view, and taller content is clipped to 300dp.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(dip2px(mContext, 300), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

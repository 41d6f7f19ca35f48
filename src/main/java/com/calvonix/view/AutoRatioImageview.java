/*
 * Measures an ImageView so its height and width keep a fixed ratio. The ratio comes from a ratio
 * attribute read from XML, or from the drawable's intrinsic size when none is set. One side is
 * taken straight from the parent's measure spec size and the other is derived from it; the spec
 * modes are not consulted.
 */
package com.calvonix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvonix.activity.R;

/**
 * action:自动长宽比
 */
public class AutoRatioImageview extends ImageView {
    /**
     * Negative means no ratio was given, so onMeasure falls back to the drawable's proportions.
     */
    public float mRatio = -1;  // 长宽比，高/宽的值
    /**
     * Any nonzero value makes onMeasure take height as the base side.
     */
    public int mPrefer = 0;    // 0代表按宽，1代表按高

    public AutoRatioImageview(Context context) {
        super(context);
    }

    @SuppressLint("Recycle")
    public AutoRatioImageview(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoRatioImageView);
        if (array != null) {
            // Reads indexes 0 and 1 of the styleable array; attributes left unset keep the
            // defaults -1 and 0.
            mRatio = array.getFloat(0, -1);  // 读取xml中自定义的ratio属性
            mPrefer = array.getInt(1, 0);   // 读取xml中自定义的prefer属性
            array.recycle();
        }
    }

    public AutoRatioImageview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With mRatio 0.5 and prefer 0, a width of 400 gives height 200; with prefer 1, a height
        // of 300 gives width 300 / 0.5 = 600.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);   // 父容器传过来的宽度
        int heightSize = MeasureSpec.getSize(heightMeasureSpec); // 父容器传过来的高度

        // 确认一个长宽比的值，最终以此为依据来确定ImageView大小
        if (mRatio < 0) {
            // 未设置长宽比参数时，用图片比例作为ImageView的比例
            if (getDrawable() == null) {
                // 调用super的测量方法确保能够正确测量
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // 用图片比例作为ImageView比例
                int width = getDrawable().getIntrinsicWidth();
                // Integer math truncates: a 200x100 drawable in a 600-wide spec gives height 600 *
                // 100 / 200 = 300.
                int height = getDrawable().getIntrinsicHeight();

                if (mPrefer == 0) {
                    // 按宽度作为基准计算高度，再确定高度
                    setMeasuredDimension(widthSize, widthSize * height / width);
                }
                else {
                    // 按高度作为基准计算宽度，再确定宽度
                    setMeasuredDimension(heightSize * width / height, heightSize);
                }
            }
        } else {
            // 设置了长宽比参数，无需计算图片比例
            if (mPrefer == 0) {
                // 按宽度作为基准计算高度，再确定高度
                setMeasuredDimension(widthSize, (int) (widthSize * mRatio));
            } else {
                // 按高度作为基准计算宽度，再确定宽度
                setMeasuredDimension((int) (heightSize / mRatio), heightSize);
            }
        }
    }
}

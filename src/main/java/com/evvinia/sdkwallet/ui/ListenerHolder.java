/*
 * Base FrameLayout for a pull-to-refresh header or footer. The constructor inflates a layout,
 * finds or creates an inner group, and appends an arrow image and a hidden progress bar, each 32
 * dp. It then sets the subclass's default drawable and calls reset. The public stage methods are
 * final and only forward to the abstract hooks, so the pull container drives the stages and the
 * subclass animates them.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evvinia.sdkwallet.R;

/**
 * 下拉刷新的头部/底部布局：一个箭头和一个进度圈，随拉动、释放、刷新、复位切换显示。
 * 子类在各阶段的回调 (onPull、onPullToRefresh、onReleaseToRefresh、onRefreshing、onReset) 里做动画。
 */
public abstract class ListenerHolder extends FrameLayout {
    public static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    public final Interpolator animationInterpolator = ANIMATION_INTERPOLATOR;
    public final PullToRefreshBase.RefreshMode mode;
    public final PullToRefreshBase.Orientation orientation;
    public final ViewGroup innerLayout;
    public final ImageView arrowImageView;
    public final View progressView;
    public boolean useIntrinsicAnimation;

    public ListenerHolder(Context context, PullToRefreshBase.RefreshMode mode, PullToRefreshBase.Orientation orientation,
                          TypedArray attrs) {
        this(context, mode, orientation, attrs, R.layout.pull_to_refresh_header_custom);
    }

    public ListenerHolder(Context context, PullToRefreshBase.RefreshMode mode, PullToRefreshBase.Orientation orientation,
                          TypedArray attrs, int layoutResId) {
        super(context);
        this.mode = mode;
        this.orientation = orientation;
        // Inflating with this as the root attaches the layout's root as a child, which is why the
        // first child is taken as the inner group when it is a ViewGroup.
        LayoutInflater.from(context).inflate(layoutResId, this);
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        if (first instanceof ViewGroup) {
            innerLayout = (ViewGroup) first;
        } else {
            // Fallback used when there is no first child or it is a plain view: a new LinearLayout
            // is added to hold the arrow and the progress bar.
            innerLayout = new LinearLayout(context);
            addView(innerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Only a LinearLayout is centred here; any other group keeps its own gravity rules.
        if (innerLayout instanceof LinearLayout) {
            ((LinearLayout) innerLayout).setGravity(Gravity.CENTER);
        }
        // Converts 32 dp to pixels. At a density of 2.0 this gives 64 px, so padding is 16 px on
        // each side.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        int padding = size / 4;
        innerLayout.setPadding(padding, padding, padding, padding);
        arrowImageView = new ImageView(context);
        innerLayout.addView(arrowImageView, new ViewGroup.LayoutParams(size, size));
        progressView = new ProgressBar(context);
        progressView.setVisibility(View.INVISIBLE);
        innerLayout.addView(progressView, new ViewGroup.LayoutParams(size, size));

        // 贴在被拉动内容的哪一边
        LayoutParams lp = (LayoutParams) innerLayout.getLayoutParams();
        if (lp != null) {
            // A footer pulled from the end sits against the top edge, next to the content. Every
            // other mode sits against the bottom.
            lp.gravity = mode == PullToRefreshBase.RefreshMode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM;
        }
        // These calls run inside the constructor, so getDefaultDrawableResId, onDrawableSet and
        // onReset execute before the subclass's own field initialisers. They must not depend on
        // those fields.
        setLoadingDrawable(context.getResources().getDrawable(getDefaultDrawableResId()));
        reset();
    }

    public final void setLoadingDrawable(Drawable drawable) {
        arrowImageView.setImageDrawable(drawable);
        onDrawableSet(drawable);
    }

    /** 头部需要占用的高度 (竖向) 或宽度 (横向) */
    public final int getContentSize() {
        // Reads the current laid-out size, so the result is 0 until the inner layout has been laid
        // out.
        if (orientation == PullToRefreshBase.Orientation.HORIZONTAL) {
            return innerLayout.getWidth();
        }
        return innerLayout.getHeight();
    }

    public final void pullToRefresh() {
        onPullToRefresh();
    }

    public final void releaseToRefresh() {
        onReleaseToRefresh();
    }

    public final void refreshing() {
        onRefreshing();
    }

    public final void reset() {
        onReset();
    }

    public final void onPrepare() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Enters the same stage as refreshing(), so onRefreshing is the single hook for both calls.
     */
    public final void onRefreshStart() {
        refreshing();
    }

    public final void onShown() {
        setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE hides the header but, unlike GONE, keeps its space in the layout.
     */
    public final void onHidden() {
        setVisibility(View.INVISIBLE);
    }

    public abstract int getDefaultDrawableResId();

    public abstract void onDrawableSet(Drawable imageDrawable);

    public abstract void onPull(float scaleOfLayout);

    public abstract void onPullToRefresh();

    public abstract void onReleaseToRefresh();

    public abstract void onRefreshing();

    public abstract void onReset();
}

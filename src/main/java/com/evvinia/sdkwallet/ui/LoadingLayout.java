/*
 * Maps the header hooks onto a second set of names: a drawable change goes to setDrawable, the
 * pull-to-refresh stage to onPullBack, and the release stage to onRelease. onPull, onRefreshing,
 * onReset and getDefaultDrawableResId remain for the concrete subclass to implement.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * 头部布局的另一种写法：拉回 (onPullBack)、释放 (onRelease) 和设置图标 (setDrawable)。
 */
public abstract class LoadingLayout extends ListenerHolder {

    /**
     * This is the only constructor, so every subclass must pass a layout resource.
     */
    public LoadingLayout(Context context, PullToRefreshBase.RefreshMode mode, PullToRefreshBase.Orientation orientation,
                         TypedArray attrs, int layoutResId) {
        super(context, mode, orientation, attrs, layoutResId);
    }

    public abstract void onPullBack();

    public abstract void onRelease();

    public abstract void setDrawable(Drawable imageDrawable);

    @Override
    public void onDrawableSet(Drawable imageDrawable) {
        setDrawable(imageDrawable);
    }

    @Override
    public void onPullToRefresh() {
        onPullBack();
    }

    @Override
    public void onReleaseToRefresh() {
        onRelease();
    }
}

/*
 * A plain TextView serves as a footer for the SmartRefresh layout. It returns itself as the footer
 * view, asks to be translated along with the content, and fixes its height at 50 dp. The state and
 * drag callbacks take no action, horizontal drag is declined, and setNoMoreData and onFinish
 * return false and 0.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.helper.DeviceUtils;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class HeaderTextView extends TextView implements RefreshFooter {
    public Context context;
    public HeaderTextView(Context context) {
        super(context);
        // Kept for the dp-to-pixel conversion in onMeasure.
        this.context=context;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move with the content as it is dragged, rather than being
        // stretched or drawn behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always 50 dp converted to pixels through DeviceUtils, whatever the parent
        // offers.
        setMeasuredDimension(widthMeasureSpec, DeviceUtils.dpToPx(context,50));
    }

    @Override
    public void onInitialized(RefreshKernel refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            default:
                break;
        }
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean setNoMoreData(boolean success) {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }
}

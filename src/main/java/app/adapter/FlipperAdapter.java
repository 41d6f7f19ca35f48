package app.adapter;

import android.widget.LinearLayout;

import com.evvinia.sdkwallet.ui.CustomViewFlipper;

/**
 * 轮播图的指示点：indicatorLayout 中每页一个点，CustomViewFlipper 翻页时只点亮当前页的点
 */
public class FlipperAdapter {

    public final LinearLayout indicatorLayout;

    public FlipperAdapter(LinearLayout indicatorLayout) {
        this.indicatorLayout = indicatorLayout;
    }

    /** Listener handed to CustomViewFlipper.setOnFlipListener; the flipper reads the dots through owner. */
    public static class FlipListenerAdapter implements CustomViewFlipper.FlipListener {
        public final FlipperAdapter owner;

        public FlipListenerAdapter(FlipperAdapter owner) {
            this.owner = owner;
        }
    }
}

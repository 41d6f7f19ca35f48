/*
 * Drives a pull-to-refresh header or footer whose arrow flips on the release and pull callbacks
 * and which swaps to a frame-animated progress view while refreshing. It uses state inherited from
 * ListenerHolder: mode, orientation, the shared interpolator, arrowImageView and progressView. The
 * constructor builds a pair of opposite 150 ms rotations. onReleaseToRefresh and onPullToRefresh
 * play those rotations, onRefreshing hides the arrow and starts the progress view, and onReset
 * reverses that.
 */
package com.evvinia.sdkwallet.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.evvinia.sdkwallet.R;

@SuppressLint("ViewConstructor")
public class RotateArrowHeader extends ListenerHolder {
    public final Animation flipToArrowAnim;//下拉

    public final Animation flipBackAnim;//释放

    public RotateArrowHeader(Context context, PullToRefreshBase.RefreshMode mode,
                             PullToRefreshBase.Orientation orientation, TypedArray attrs) {
        super(context, mode, orientation, attrs);
        // The turn is -180 degrees for PULL_FROM_START and 180 for other modes; either way the
        // arrow ends upside down.
        int rotationAngle = mode == PullToRefreshBase.RefreshMode.PULL_FROM_START ? -180 : 180;

        flipToArrowAnim = new RotateAnimation(0, rotationAngle, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipToArrowAnim.setInterpolator(animationInterpolator);
        flipToArrowAnim.setDuration(150);
        // Fill-after holds the flipped angle, and the animation stays attached to the view after
        // it ends, which onPullToRefresh relies on.
        flipToArrowAnim.setFillAfter(true);

        flipBackAnim = new RotateAnimation(rotationAngle, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipBackAnim.setInterpolator(animationInterpolator);
        flipBackAnim.setDuration(150);
        flipBackAnim.setFillAfter(true);
    }

    @Override
    public int getDefaultDrawableResId() {
        return R.drawable.era;//下拉刷新默认显示的箭头
    }

    @Override
    public void onDrawableSet(Drawable imageDrawable) {
        // Make the ImageView square, sized to the drawable's larger side
        if (null != imageDrawable) {
            // For a 40x60 drawable the view becomes 60x60, the image is shifted by (10, 0) to
            // centre it, and it is then rotated about (30, 30).
            int dHeight = imageDrawable.getIntrinsicHeight();
            int dWidth = imageDrawable.getIntrinsicWidth();

            ViewGroup.LayoutParams lp = arrowImageView.getLayoutParams();
            lp.width = lp.height = Math.max(dHeight, dWidth);
            arrowImageView.requestLayout();

            arrowImageView.setScaleType(ImageView.ScaleType.MATRIX);
            Matrix matrix = new Matrix();
            matrix.postTranslate((lp.width - dWidth) / 2f, (lp.height - dHeight) / 2f);
            // Rotating after the translate turns the centred image about the square's middle, so
            // it stays centred.
            matrix.postRotate(getDrawableRotationAngle(), lp.width / 2f, lp.height / 2f);
            arrowImageView.setImageMatrix(matrix);
        }
    }

    @Override
    public void onPull(float scaleOfLayout) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRefreshing() {
        arrowImageView.clearAnimation();
        arrowImageView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);

        // Only an AnimationDrawable background is started; any other background is just shown.
        if (progressView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable frameAnimation = (AnimationDrawable) progressView.getBackground();
            frameAnimation.start();
        }
    }

    @Override
    public void onPullToRefresh() {
        // The arrow flips back only after onReleaseToRefresh has flipped it, so repeated
        // pull-to-refresh calls do not replay the turn from the wrong angle.
        if (flipToArrowAnim == arrowImageView.getAnimation()) {
            arrowImageView.startAnimation(flipBackAnim);
        }
    }

    @Override
    public void onReleaseToRefresh() {
        arrowImageView.startAnimation(flipToArrowAnim);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReset() {
        // Clearing the animation drops the held flip, leaving only the rotation from the image
        // matrix.
        arrowImageView.clearAnimation();
        arrowImageView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.INVISIBLE);

        if (progressView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable frameAnimation = (AnimationDrawable) progressView.getBackground();
            frameAnimation.stop();
        }
    }

    private float getDrawableRotationAngle() {
        // Vertical pulls from the start keep 0; pulls from the end get 180 when vertical and 90
        // when horizontal, and horizontal pulls from the start get 270.
        float angle = 0f;
        switch (mode) {
            case PULL_FROM_END:
                if (orientation == PullToRefreshBase.Orientation.HORIZONTAL) {
                    angle = 90f;
                } else {
                    angle = 180f;
                }
                break;

            case PULL_FROM_START:
                if (orientation == PullToRefreshBase.Orientation.HORIZONTAL) {
                    angle = 270f;
                }
                break;
        }

        return angle;
    }
}

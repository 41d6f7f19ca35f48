/*
 * Shows a small arrow badge that slides in and out at one edge of a pull-to-refresh view and turns
 * its arrow to follow the pull. The constructor picks the slide animations, the background and the
 * arrow direction from the refresh mode. show and hide start the slide animations. The class
 * listens to those animations itself, setting visibility at start and end and then clearing the
 * finished animation, so isShowing can read a running slide and fall back to visibility otherwise.
 */
package com.evvinia.sdkwallet.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvinia.sdkwallet.R;

@SuppressLint("ViewConstructor")
public class ArrowIndicatorView extends FrameLayout implements Animation.AnimationListener {

    public ImageView arrowView;
    public Animation slideInAnim, slideOutAnim;
    public final Animation rotateDownAnim, rotateUpAnim;

    public ArrowIndicatorView(Context context, PullToRefreshBase.RefreshMode mode) {
        super(context);
        arrowView = new ImageView(context);
        // Loaded only to read the arrow's intrinsic size for the flip pivot below.
        final Drawable arrowD = getResources().getDrawable(R.drawable.indicator_arrow);

        arrowView.setImageResource(R.drawable.indicator_arrow);
        final int padding = getResources().getDimensionPixelSize(R.dimen.indicator_internal_padding);
        arrowView.setPadding(padding, padding, padding, padding);
        addView(arrowView);

        int inAnimResId, outAnimResId;
        switch (mode) {
            case PULL_FROM_END:
                inAnimResId = R.anim.slide_in_from_bottom;
                outAnimResId = R.anim.slide_out_to_bottom;
                setBackgroundResource(R.drawable.indicator_bg_bottom);

                /**
                 * Use a Matrix to flip the Arrow
				 */
                arrowView.setScaleType(ImageView.ScaleType.MATRIX);
                Matrix flip = new Matrix();
                // Rotating 180 degrees about the drawable's centre turns it upside down in place;
                // for a 48x48 drawable the pivot is (24, 24), so the image keeps its position.
                flip.setRotate(180, arrowD.getIntrinsicWidth() / 2f,
                        arrowD.getIntrinsicHeight() / 2f);
                arrowView.setImageMatrix(flip);
                break;

            case PULL_FROM_START:
            // Any mode other than PULL_FROM_END gets the top-edge animations and background and an
            // unrotated arrow.
            default:
                inAnimResId = R.anim.slide_in_from_top;
                outAnimResId = R.anim.slide_out_to_top;
                setBackgroundResource(R.drawable.indicator_bg_top);
                break;
        }

        slideInAnim = AnimationUtils.loadAnimation(context, inAnimResId);
        slideInAnim.setAnimationListener(this);
        slideOutAnim = AnimationUtils.loadAnimation(context, outAnimResId);
        slideOutAnim.setAnimationListener(this);

        final Interpolator interpolator = new LinearInterpolator();
        rotateDownAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setInterpolator(interpolator);
        rotateDownAnim.setDuration(150);
        // Fill-after keeps the arrow at -180 degrees once the 150 ms turn ends, rather than
        // letting it snap back.
        rotateDownAnim.setFillAfter(true);

        rotateUpAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setInterpolator(interpolator);
        rotateUpAnim.setDuration(150);
        rotateUpAnim.setFillAfter(true);
    }

    public final boolean isShowing() {
        final Animation currentAnim = getAnimation();
        if (currentAnim != null) {
            // While an animation is attached, the view counts as showing only if that animation is
            // the slide-in, so a slide-out in progress already reads as hidden.
            return slideInAnim == currentAnim;
        }
        return getVisibility() == View.VISIBLE;
    }

    public void hide() {
        startAnimation(slideOutAnim);
    }

    public void show() {
        // Dropping any held rotation makes the arrow appear upright each time the indicator slides
        // in.
        arrowView.clearAnimation();
        startAnimation(slideInAnim);
    }

    public void rotateDown() {
        arrowView.startAnimation(rotateDownAnim);
    }

    public void rotateUp() {
        arrowView.startAnimation(rotateUpAnim);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After sliding out, the arrow's rotation is cleared and the view becomes GONE; clearing
        // the view's own animation afterwards lets isShowing fall back to visibility.
        if (animation == slideOutAnim) {
            arrowView.clearAnimation();
            setVisibility(View.GONE);
        } else if (animation == slideInAnim) {
            setVisibility(View.VISIBLE);
        }
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // NO-OP
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Both slide animations make the view visible at their start, so the slide-in can be seen
        // while it runs.
        setVisibility(View.VISIBLE);
    }

}

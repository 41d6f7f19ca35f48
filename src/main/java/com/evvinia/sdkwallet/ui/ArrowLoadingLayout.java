/*
 * Pull-to-refresh indicator that shows an arrow while the user pulls and an animated progress view
 * while refreshing. The constructor builds two 150 ms half-turn rotations around the arrow's
 * centre, with the sign chosen by pull direction. onRelease plays the forward turn, and onPullBack
 * plays the reverse only when the forward one is the arrow's current animation. onRefreshing and
 * onReset swap visibility between the arrow and the progress view, and start or stop its
 * background when that background is a frame animation. setDrawable makes the arrow view square
 * and rotates the image to point along the pull axis.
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
public class ArrowLoadingLayout extends LoadingLayout {

  public final Animation showAnimation, hideAnimation;

  public ArrowLoadingLayout(Context context, PullToRefreshBase.RefreshMode mode, PullToRefreshBase.Orientation orientation,
                            TypedArray attrs) {
    super(context, mode, orientation, attrs, R.layout.pull_to_refresh_header_custom);

    // Start pulls rotate to -180 and end pulls to +180, so the arrows at the two edges flip in
    // opposite directions.
    float from = mode == PullToRefreshBase.RefreshMode.PULL_FROM_START ? -180 : 180;

    showAnimation = new RotateAnimation(0, from, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    showAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
    showAnimation.setDuration(150L);
    // Fill-after keeps the arrow in its flipped pose when the animation ends, instead of snapping
    // back to 0.
    showAnimation.setFillAfter(true);

    hideAnimation = new RotateAnimation(from, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    hideAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
    hideAnimation.setDuration(150L);
    hideAnimation.setFillAfter(true);
  }

  /**
   * Maps mode and orientation to the image rotation: vertical start 0, vertical end 180,
   * horizontal start 270, horizontal end 90. Any other mode leaves 0.
   */
  private float getDrawableRotationAngle() {
    float angle = 0f;
    switch (mode) {
      case PULL_FROM_END:
        angle = orientation == PullToRefreshBase.Orientation.HORIZONTAL ? 90f : 180f;
        break;

      case PULL_FROM_START:
        angle = orientation == PullToRefreshBase.Orientation.HORIZONTAL ? 270f : 0f;
        break;
    }

    return angle;
  }

  @Override
  public void onPull(float scaleOfLayout) {
  }

  @Override
  public void onPullBack() {
    // getAnimation returns the last animation started on the arrow, so a pull-back that was never
    // preceded by a release does not play the reverse flip.
    if (showAnimation == arrowImageView.getAnimation()) {
      arrowImageView.startAnimation(hideAnimation);
    }
  }

  @Override
  public void onRelease() {
    arrowImageView.startAnimation(showAnimation);
  }

  @Override
  public void onReset() {
    // Clearing the animation drops the fill-after pose, so the arrow returns to its unrotated
    // position.
    arrowImageView.clearAnimation();

    arrowImageView.setVisibility(View.VISIBLE);
    progressView.setVisibility(View.INVISIBLE);
    if (progressView.getBackground() instanceof AnimationDrawable) {
      AnimationDrawable proAnim = (AnimationDrawable) progressView.getBackground();
      proAnim.stop();
    }
  }

  @Override
  public void onRefreshing() {

    arrowImageView.clearAnimation();
    arrowImageView.setVisibility(View.INVISIBLE);
    progressView.setVisibility(View.VISIBLE);
    if (progressView.getBackground() instanceof AnimationDrawable) {
      AnimationDrawable proAnim = (AnimationDrawable) progressView.getBackground();
      proAnim.start();
    }

  }

  @Override
  public int getDefaultDrawableResId() {
    return R.drawable.refresh_arrow;
  }

  @Override
  public void setDrawable(Drawable imageDrawable) {
    // We need to set the width/height of the ImageView so that it is square
    if (imageDrawable != null) {
      // Intrinsic sizes may differ; the larger one becomes the side of the square view.
      final int dHeight = imageDrawable.getIntrinsicHeight(), dWidth = imageDrawable.getIntrinsicWidth();
      final ViewGroup.LayoutParams params = arrowImageView.getLayoutParams();

      // Set the width accordingly
      params.width = params.height = Math.max(dHeight, dWidth);
      // Now request layout
      arrowImageView.requestLayout();

      // MATRIX scale type is required for the image matrix set below to take effect.
      arrowImageView.setScaleType(ImageView.ScaleType.MATRIX);
      Matrix matrix = new Matrix();
      // Translate first to centre the image in the square, then rotate about the square's centre.
      // For example, a 20x40 drawable gets a 40x40 view, shifts 10 px right, and in vertical end
      // mode turns 180 degrees.
      matrix.postTranslate((params.width - dWidth) / 2f, (params.height - dHeight) / 2f);
      matrix.postRotate(getDrawableRotationAngle(), params.width / 2f, params.height / 2f);
      arrowImageView.setImageMatrix(matrix);
    }
  }
}

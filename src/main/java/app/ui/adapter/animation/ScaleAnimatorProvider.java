/*
 * Grows a view from half size to full size along both axes using two ObjectAnimators.
 */
package app.ui.adapter.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleAnimatorProvider implements AnimatorProvider {

  public final float startScale = 0.5f;

  @Override
  public Animator[] createAnimators(View view) {
    // Each call builds new animators that scale from 0.5 to 1.
    return new ObjectAnimator[]{
        ObjectAnimator.ofFloat(view, "scaleX", startScale, 1f),
        ObjectAnimator.ofFloat(view, "scaleY", startScale, 1f)
    };
  }
}

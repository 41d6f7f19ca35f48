/*
 * Contract for supplying the animators to run on a view, as an array.
 */
package app.ui.adapter.animation;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {

  Animator[] createAnimators(View view);
}

package wallet.core.app.callback;

import android.view.animation.Animation;

import com.evvinia.sdkwallet.activity.SetPayPasswordActivity;

/**
 * End of the slide to the confirmation panel of SetPayPasswordActivity: the confirmation boxes
 * take the focus so the password can be typed again.
 */
public class SlideEndListener implements Animation.AnimationListener {

    public SetPayPasswordActivity activity;

    public SlideEndListener(SetPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.confirmPasswordView.focusFirstBox();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Marks the owning PayVerifyPopup as initialized once its ViewStub has inflated, so the flag turns
 * true only after the stub's layout exists.
 */
package app.helper;

import android.view.View;
import android.view.ViewStub;

public class InflateFlagListener implements ViewStub.OnInflateListener {
    public final PayVerifyPopup owner;

    public InflateFlagListener(PayVerifyPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onInflate(ViewStub viewStub, View inflate) {
        owner.initialized = true;
    }
}

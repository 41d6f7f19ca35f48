/*
 * Keeps its presenter and registers itself with that presenter through accept while being
 * constructed.
 */
package app.face;

import android.content.Context;

public class LivenessViewImpl implements LivenessView {
    public LivenessPresenter presenter;

    public LivenessViewImpl(Context context, LivenessPresenter presenter) {
        this.presenter = presenter;
        this.presenter.accept(this);
    }
}

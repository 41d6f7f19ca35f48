/*
 * Presenter contract for the liveness screen, where accepting a LivenessView simply forwards it to
 * setPresenter.
 */
package app.face;

import app.pay.listener.ValueCallback;

public interface LivenessPresenter extends ValueCallback<LivenessView> {
    int getInputType();

    boolean isFaceCheck();

    void setPresenter(LivenessView entry);

    @Override
    default void accept(LivenessView value) {
        setPresenter(value);
    }
}

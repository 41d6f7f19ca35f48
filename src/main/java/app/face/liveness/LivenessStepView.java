package app.face.liveness;

import app.pay.listener.ValueCallback;

/**
 * Raw ValueCallback, so accept takes any Object with no type check.
 */
public interface LivenessStepView extends ValueCallback {
    // The liveness step is handed no presenter: it drives the camera session itself.
    @Override
    default void accept(Object value) {
    }
}

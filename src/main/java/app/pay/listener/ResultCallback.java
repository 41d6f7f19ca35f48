package app.pay.listener;

/**
 * Extends the raw ValueCallback type, so accept receives a plain Object.
 */
public interface ResultCallback extends ValueCallback {
}

/*
 * Listener with two required callbacks and an empty, optional dismissal hook.
 */
package app.risk.verify;

public abstract class VerifyListener {
    public abstract void onVerifySuccess();

    public void onVerifyDismissed(){}

    public abstract void onVerifyMessage(String message);
}

/*
 * Runnable that dismisses the loading dialog on the owning PayPasswordController's activity when
 * it runs.
 */
package app.helper;

public class LoadingDialogDismisser implements Runnable {
    public final PayPasswordController owner;

    public LoadingDialogDismisser(PayPasswordController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.dismissLoadingDialog();
    }
}

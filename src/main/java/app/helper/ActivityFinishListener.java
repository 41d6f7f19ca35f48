/*
 * Finishes the wrapped activity from any of three hooks (a dialog cancel, a dialog button click or
 * a posted Runnable), so one object can close the screen whichever way the user leaves.
 */
package app.helper;

import android.app.Activity;
import android.content.DialogInterface;

public final class ActivityFinishListener implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener, Runnable {

    public final Activity activity;

    public ActivityFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }

    @Override
    public void run() {
        activity.finish();
    }

}

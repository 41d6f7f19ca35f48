/*
 * Runnable that starts targetClass from the owner's activity with the given extras and then
 * finishes that activity when finishAfter is set. ActionResultHandler posts it with runOnUiThread.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

public class LaunchActivityWithExtrasTask<T> implements Runnable {

    public final ActionResultHandler owner;
    public final Class<T> targetClass;
    public final Bundle extras;
    public final boolean finishAfter;

    public LaunchActivityWithExtrasTask(ActionResultHandler owner, Class<T> clazz, Bundle args, boolean finish) {
        this.owner = owner;
        this.targetClass = clazz;
        this.extras = args;
        this.finishAfter = finish;
    }

    @Override
    public void run() {
        android.content.Intent intent = new android.content.Intent();
        intent.setClass(owner.activity, targetClass);
        // A null bundle starts the activity with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        owner.activity.startActivity(intent);
        if (finishAfter) {
            owner.activity.finish();
        }
    }
}

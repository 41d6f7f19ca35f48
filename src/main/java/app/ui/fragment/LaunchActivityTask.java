/*
 * Runnable that starts targetClass from the owner's activity and then finishes that activity when
 * finishAfter is set. ActionResultHandler posts it with runOnUiThread.
 */
package app.ui.fragment;

import android.content.Intent;

public class LaunchActivityTask<T> implements Runnable {

    public final ActionResultHandler owner;
    public final Class<T> targetClass;
    public final boolean finishAfter;

    public LaunchActivityTask(ActionResultHandler owner, Class<T> clazz, boolean finish) {
        this.owner = owner;
        this.targetClass = clazz;
        this.finishAfter = finish;
    }

    @Override
    public void run() {
        android.content.Intent intent = new android.content.Intent();
        intent.setClass(owner.activity, targetClass);
        owner.activity.startActivity(intent);
        if (finishAfter) {
            owner.activity.finish();
        }
    }
}

/*
 * Runnable that builds its Intent against the given context but starts it from the owner's
 * activity. When finishAfter is set, it is the owner's activity that finishes, not the given
 * context.
 */
package app.ui.fragment;

import android.content.Context;
import android.content.Intent;

public class StartActivityRunnable implements Runnable {

    public final WalletAssetsPresenter owner;
    public final android.content.Context context;
    public final Class targetClass;
    public final boolean finishAfter;

    public StartActivityRunnable(WalletAssetsPresenter owner, android.content.Context context, Class clazz, boolean finish) {
        this.owner = owner;
        this.context = context;
        this.targetClass = clazz;
        this.finishAfter = finish;
    }

    @Override
    public void run() {
        android.content.Intent intent = new android.content.Intent();
        intent.setClass(context, targetClass);
        owner.activity.startActivity(intent);
        if (finishAfter) {
            owner.activity.finish();
        }
    }
}

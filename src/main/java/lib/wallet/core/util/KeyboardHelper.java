/*
 * Keeps at most one number-keyboard popup per activity in two weak maps keyed by the activity. The
 * first show registers lifecycle callbacks that dismiss and forget an activity's popup when it is
 * destroyed. Later shows reuse the cached pair and only swap the listener and target field. Hiding
 * dismisses the popup but keeps the cache for the next show.
 */
package lib.wallet.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import app.finance.fragment.NumberKeyboard;

import java.util.WeakHashMap;

/**
 * 钱包的数字键盘：在页面底部弹出 NumberKeyboard，按键交给 listener，目标为给定的输入框；
 * 同一页面只弹一个，再次调用只换目标。
 */
public final class KeyboardHelper {
    /**
     * Weak keys mean these maps never keep a destroyed activity reachable, even if the destroy
     * callback does not run.
     */
    public static final WeakHashMap<Activity, PopupWindow> WINDOWS = new WeakHashMap<>();
    public static final WeakHashMap<Activity, NumberKeyboard> KEYBOARDS = new WeakHashMap<>();
    /**
     * Set after the first registration so the callbacks are added to the Application only once.
     */
    private static boolean sCallbacksRegistered;
    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Dismissed here so a popup still showing does not outlive its activity's window.
            PopupWindow window = WINDOWS.remove(activity);
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
            KEYBOARDS.remove(activity);
        }
    };

    private KeyboardHelper() {
    }

    public static void showNumberKeyboard(Activity activity, EditText target, NumberKeyboard.KeyboardListener listener) {
        // A missing or finishing activity gets no popup, because its window is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!sCallbacksRegistered) {
            activity.getApplication().registerActivityLifecycleCallbacks(CALLBACKS);
            sCallbacksRegistered = true;
        }
        // 不弹系统软键盘
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (target != null) {
            // The field keeps its cursor and focus, but focusing it no longer raises the system
            // keyboard.
            target.setShowSoftInputOnFocus(false);
            target.requestFocus();
        }
        NumberKeyboard keyboard = KEYBOARDS.get(activity);
        PopupWindow window = WINDOWS.get(activity);
        // Both the keyboard and the popup are rebuilt if either is missing, for example after the
        // destroy callback removed them.
        if (keyboard == null || window == null) {
            keyboard = new NumberKeyboard();
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            View view = keyboard.createView(LayoutInflater.from(activity), root);
            window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            KEYBOARDS.put(activity, keyboard);
            WINDOWS.put(activity, window);
        }
        // Replaced on every call, so calling again with another field retargets the popup that is
        // already open.
        keyboard.listener = listener;
        keyboard.targetInput = target;
        // An already showing popup is left in place rather than shown twice.
        if (!window.isShowing()) {
            window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public static void hideNumberKeyboard(Activity activity) {
        // An activity that never showed a keyboard has no entry, so nothing happens.
        PopupWindow window = WINDOWS.get(activity);
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}

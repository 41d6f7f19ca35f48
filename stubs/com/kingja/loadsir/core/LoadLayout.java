// Stand-in for LoadSir (com.kingja.loadsir:loadsir 1.3.8, not served): the frame that takes the
// target's place and shows either the target (success) or one state page.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Callback.OnReloadListener onReloadListener;
    private Class<? extends Callback> current;

    LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.onReloadListener = onReloadListener;
    }

    void setupSuccessLayout(SuccessCallback success) {
        callbacks.put(SuccessCallback.class, success);
        View content = success.getRootView();
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        current = SuccessCallback.class;
    }

    void addCallback(Callback callback) {
        if (!callbacks.containsKey(callback.getClass())) {
            callbacks.put(callback.getClass(), callback.copy().setCallback(null, getContext(), onReloadListener));
        }
    }

    public Class<? extends Callback> getCurrentCallback() {
        return current;
    }

    /** Shows the state page of the given class; the target stays in place, hidden. */
    public void showCallback(Class<? extends Callback> type) {
        // The switch runs on the calling thread, while the library posts it to the main thread
        // when called from another one; the target is also always hidden under a state page here,
        // as the library's per-callback option to keep it visible is not offered.
        Callback callback = callbacks.get(type);
        if (callback == null) throw new IllegalArgumentException(type.getSimpleName() + " must be registered with addCallback");
        if (type == current) return;
        Callback old = callbacks.get(current);
        View content = callbacks.get(SuccessCallback.class).getRootView();
        if (old != null && current != SuccessCallback.class) {
            removeView(old.getRootView());
            old.onDetach();
        }
        if (type == SuccessCallback.class) {
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.INVISIBLE);
            View page = callback.getRootView();
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            callback.onAttach(getContext(), page);
        }
        current = type;
    }
}

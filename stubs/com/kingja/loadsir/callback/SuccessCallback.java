// Stand-in for LoadSir (com.kingja.loadsir:loadsir 1.3.8, not served): the state that shows the
// target's own content.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public class SuccessCallback extends Callback {
    private final transient View content;

    public SuccessCallback(View content, Context context, OnReloadListener onReloadListener) {
        this.content = content;
        setCallback(content, context, onReloadListener);
    }

    @Override
    public View getRootView() {
        return content;
    }

    @Override
    protected int onCreateView() {
        return 0;
    }
}

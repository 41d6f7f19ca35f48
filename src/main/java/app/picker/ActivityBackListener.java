/*
 * Sends every click to onBackPressed of the title bar's context; that context is cast to Activity,
 * so any other Context type throws ClassCastException.
 */
package app.picker;

import android.app.Activity;
import android.view.View;

import com.evvinia.sdkwallet.ui.TitleBarView;

public class ActivityBackListener implements View.OnClickListener {
    public final TitleBarView host;

    public ActivityBackListener(TitleBarView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) this.host.context;

        activity.onBackPressed();
    }
}

/*
 * Shows a progress dialog with no dimming and a transparent window, which outside touches cannot
 * dismiss. The ProgressBar from its layout is exposed as a public field so callers can drive it
 * directly.
 */
package app.dialog;

import android.content.Context;
import android.widget.ProgressBar;

import com.android.framework.R;
import com.android.liqiang.ebuy.base.BaseDialog;

public class ProgressDialog2 extends BaseDialog {

    public ProgressBar progressBar;

    public ProgressDialog2(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().setDimAmount(0);
        setContentView(R.layout.dialog_progress_layout);
        progressBar = findViewById(R.id.md_progress_bar);
    }
}

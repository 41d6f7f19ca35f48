/*
 * Shows a two-button confirmation dialog that cannot be closed by touching outside it. The
 * constructor loads the confirm layout and fills the title, the content and both button labels
 * from its arguments. Each button's click is wired to the matching ConfirmListener callback only
 * when a listener is given. Without a listener the buttons show their text but do nothing when
 * tapped.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.framework.R;
import com.android.liqiang.ebuy.base.BaseDialog;

public class ConfirmDialog2 extends BaseDialog {

    public ConfirmDialog2(Context context, String title,
                          String content, String sure,
                          String cancel, ConfirmListener listener) {
        super(context);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.dialog_confirm_layout);

        TextView titleView = findViewById(com.yalantis.ucrop.R.id.title);
        TextView contentView = findViewById(R.id.tv_content);
        TextView sureView = findViewById(R.id.btn_sure);
        TextView cancelView = findViewById(R.id.btn_cancel);
        titleView.setText(title);
        contentView.setText(content);
        sureView.setText(sure);
        cancelView.setText(cancel);
        // The click handlers never dismiss the dialog themselves. They pass the dialog to the
        // listener, which decides whether to close it and when.
        if(listener != null){
            findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSureClick(ConfirmDialog2.this);
                }
            });

            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancleClick(ConfirmDialog2.this);
                }
            });

        }
    }


    /**
     * The callback names, including onCancleClick, are used as they stand, so any implementation
     * must match them exactly.
     */
    public interface ConfirmListener{
        void onCancleClick(ConfirmDialog2 dialog);
        void onSureClick(ConfirmDialog2 dialog);
    }
}

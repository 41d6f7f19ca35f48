/*
 * Builds and shows a centred confirm dialog and keeps it in one static field, which the helper
 * listeners close through dismissDialog. Only the latest dialog is tracked: each showConfirmDialog
 * call replaces the reference, so dismissDialog acts on the newest one.
 */
package app.helper;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;

public class DialogUtils {
    public static android.app.Dialog dialog = null;

    public interface CancelHandler {
    }

    /**
     * Has no methods; listeners cast it to a concrete callback type before they use it.
     */
    public interface ClickHandler {
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface DialogCallback {
    }

    /**
     * Empty texts fall back to default labels. The left button only closes the dialog, and the
     * right button goes to DialogConfirmClickListener with the given callback. The window is sized
     * to 70% of the display width, for example 756 px on a 1080 px screen, and the dialog is shown
     * at once.
     */
    public static void showConfirmDialog(Context cxt, String info, String cancel, String next, final ConfirmListener callback) {
        dialog = new Dialog(cxt, R.style.custom_dialog);
        View view = LayoutInflater.from(cxt).inflate(R.layout.tl_dialog_for_subscribe_debenture, null);
        dialog.setContentView(view);
        TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        TextView tv_dialog_left_content = (TextView) view.findViewById(R.id.tv_dialog_left_content);
        TextView tv_dialog_right_content = (TextView) view.findViewById(R.id.tv_dialog_right_content);

        info = TextUtils.isEmpty(info) ? "内容" : info;
        cancel = TextUtils.isEmpty(cancel) ? "取消" : cancel;
        next = TextUtils.isEmpty(next) ? "确定" : next;
        tv_dialog_content.setText(info);
        tv_dialog_left_content.setText(cancel);
        tv_dialog_right_content.setText(next);
        tv_dialog_left_content.setOnClickListener(new DismissClickListener());
        tv_dialog_right_content.setOnClickListener(new DialogConfirmClickListener(callback));



        dialog.setCanceledOnTouchOutside(true); // 点击Dialog外部可关闭

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        Display dm = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (dm.getWidth() * 0.7); // 宽度为屏幕宽度的70%
        window.setAttributes(p);
        showDialog();
    }

    public static void showDialog() {
        // Skips show when the dialog is already visible, and dismissDialog likewise skips when it
        // is not, so repeated calls do nothing extra.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Builds and shows alert dialogs: a result notice, one-button, two-button and risk variants. All
 * of them use one Android Dialog that the constructor creates with the custom_dialog style. A
 * static flag is set by the show listener and cleared by the dismiss listener. While another
 * dialog is showing and still alive, the constructor leaves the Dialog null, so every show or
 * dismiss call on that instance does nothing. Each show method inflates its layout, fills and
 * wires the views, makes the window non-cancelable at 80% of the screen width, and then shows it.
 * Button clicks close the dialog before they invoke the caller's listener.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.helper.EmptyChecker;

import com.evvinia.sdkwallet.R;

public class MessageDialog {
    /**
     * Shared across all instances: true from a dialog's onShow until its onDismiss. The
     * constructor checks it to refuse a second dialog.
     */
    public static boolean sShowing = false;

    /**
     * Weak so that this static field does not keep a shown dialog, or its Activity, in memory. A
     * cleared reference reads as "not alive".
     */
    private static WeakReference<Dialog> sShownDialog;

    /**
     * Lets the constructor tell a real open dialog from a stale flag, for example when the owning
     * Activity was closed without onDismiss ever running.
     */
    private static boolean isShownDialogAlive() {
        Dialog shown = sShownDialog == null ? null : sShownDialog.get();
        if (shown == null) {
            return false;
        }
        Activity owner = shown.getOwnerActivity();
        // A dialog with no owner Activity counts as alive. Only an Activity that is finishing or
        // destroyed marks it dead.
        return owner == null || !(owner.isFinishing() || owner.isDestroyed());
    }

    /**
     * Set when the window is sized. It stays null until showResult or applyWindowSize runs.
     */
    public Window window;

    /**
     * Stays null when the constructor returns early. Every method below tests it before touching
     * the dialog.
     */
    public Dialog dialog = null;

    public Context context;

    /**
     * When another dialog is already up, this returns with dialog and context both null, so the
     * new instance can never show anything.
     */
    public MessageDialog(Context context) {
        // Clears a flag left set by a dialog that is gone, so that it does not block every later
        // dialog.
        if(sShowing && !isShownDialogAlive()) {
            sShowing = false;
        }
        if(sShowing) {
            return ;
        }

        this.context = context;
        dialog = new Dialog(context, R.style.custom_dialog);
        // The flag is raised only when the dialog actually appears, not at construction, so
        // building an instance and never showing it does not block others.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                MessageDialog.sShowing = true;
                MessageDialog.sShownDialog = new WeakReference<Dialog>((Dialog) dialog);
            }
        });
        // Runs on every dismissal path, including the back key or a dismiss from a listener, and
        // lets the next MessageDialog be created.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MessageDialog.sShowing = false;
            }
        });
    }

    /**
     * A null context is ignored. Otherwise the message appears with no titles and an OK button
     * that only closes it.
     */
    public static void showMessage(Context context, String message) {
        if(context == null) {
            return ;
        }

        MessageDialog dialog = new MessageDialog(context);

        // The empty title and second title are meant to hide both title views through the isBlank
        // checks in showOkButtonDialog.
        dialog.showOkDialogWithTitle("", "", message, "确认", null);
    }

    /**
     * Needs both the dialog and the context from a successful constructor. Otherwise this is a
     * no-op.
     */
    public void show()
    {
        if (dialog != null && !"".equals(dialog) && context != null) {
            dialog.show();
        }
    }

    /**
     * 显示结果弹窗
     */
    public void showResult(final OkButtonListener not,final int success,final String msg)
    {
        if (dialog == null || "".equals(dialog)) {
            return;
        }
        // Inflating a new layout replaces any content set by an earlier show call on this same
        // instance.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_for_change_bank_phone, null);
        dialog.setContentView(contentView);
        View okBtn = contentView.findViewById(R.id.dialog_sure);
        // The listener here is not null-checked, so passing null makes this click throw after the
        // dialog closes.
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MessageDialog.this.dismiss();
                not.onOkListener();
            }
        });
        TextView msgTv = (TextView) contentView.findViewById(R.id.change_phone_result_msg);
        ImageView iconImg = (ImageView) contentView.findViewById(R.id.change_phone_result_state);
        msgTv.setText(msg);
        // Only success == 1 selects the success icon. Any other value, such as 0 or 2, shows the
        // failure icon.
        iconImg.setImageResource(success==1?R.drawable.change_phone_success_iocn:R.drawable.chang_phone_faliled_icon);
        // Neither the back key nor a touch outside closes it, so the OK button is the only way
        // out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // The width is 80% of the display width, truncated. For example, a 1080-pixel display
        // gives int(864.0) = 864.
        p.width = ((int)(d.getWidth() * 0.8D));
        window.setAttributes(p);
        show();
    }

    /**
     * 显示一个按钮的弹窗
     */
    public void showOkDialog(String message, String btnTxt, final OkButtonListener t)
    {
        // One button, no title or second title. A null listener makes the button only close the
        // dialog.
        showOkButtonDialog("", "", message, btnTxt, false, false, t);
    }

    /**
     * 显示两个按钮的弹窗
     */
    public void showDoubleButtonDialog(String message, String button1, String button2, final DoubleButtonListener listener)
    {
        // Two buttons and no titles. button1 labels the left (cancel) button and button2 the right
        // (OK) button.
        showDoubleButtonContent("", "", message, false, false, button1, button2, listener);
    }

    /**
     * 显示一个按钮的弹窗，带标题
     */
    public void showOkDialogWithTitle(String title, String secondTitle, String content, String btnTxt, final OkButtonListener t) {
        showOkButtonDialog(title, secondTitle, content, btnTxt, false, false, t);
    }

    /**
     * 显示两个按钮的弹窗，带标题
     */
    public void showDoubleButtonDialogWithTitle(String title, String secondTitle, String content, String button1, String button2, final DoubleButtonListener listener) {
        showDoubleButtonContent(title, secondTitle, content, false, false, button1, button2, listener);
    }

    /**
     * isImage and autoDismiss do not change what is shown here. Blank title fields are hidden
     * rather than shown empty.
     */
    public void showOkButtonDialog(String title, final String secondTitle, String content, String btnTxt, final boolean isImage, boolean autoDismiss, final OkButtonListener listener) {
        if (dialog == null || "".equals(dialog)) {
            return;
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_only_btn, null);
        dialog.setContentView(contentView);
        TextView titleTv = (TextView) contentView.findViewById(R.id.tv_title);
        TextView titleSecondTv = (TextView)contentView.findViewById(R.id.tv_second_title);
        TextView contentTv = (TextView) contentView.findViewById(R.id.toast_tv_hint);
        Button okBtn = (Button) contentView.findViewById(R.id.alert_ok_btn);

        // Lets a long message scroll inside its TextView, within the fixed-size dialog.
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // GONE removes the title view from the layout, so no empty gap is left above the content.
        if (EmptyChecker.isBlank(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        if(EmptyChecker.isBlank(secondTitle)) {
            titleSecondTv.setVisibility(View.GONE);
        } else {
            titleSecondTv.setVisibility(View.VISIBLE);
            titleSecondTv.setText(secondTitle);
        }

        contentTv.setText(content);
        okBtn.setText(btnTxt);
        // The dialog is dismissed before the listener runs, so the callback cannot keep this
        // dialog on screen.
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MessageDialog.this.dismiss();
                if (listener != null){
                    listener.onOkListener();
                }
            }
        });
        // Sizing happens before show so that the dialog appears at the final width and cannot be
        // cancelled.
        applyWindowSize();
        show();
    }

    /**
     * Same filling rules as the one-button variant, but with the double-button layout. btnTxt1
     * goes on alert_cancel_btn and btnTxt2 on alert_ok_btn.
     */
    public void showDoubleButtonContent(String title, final String secondTitle, String content, boolean isImage, boolean autoDismiss, String btnTxt1, final String btnTxt2, final DoubleButtonListener listener) {
        if (dialog == null || "".equals(dialog)) {
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_double_btn, null);
        dialog.setContentView(contentView);
        TextView titleTv = (TextView) contentView.findViewById(R.id.tv_title);
        TextView titleSecondTv = (TextView)contentView.findViewById(R.id.tv_second_title);
        TextView contentTv = (TextView) contentView.findViewById(R.id.toast_tv_hint);
        Button cancleBtn = (Button) contentView.findViewById(R.id.alert_cancel_btn);
        Button okBtn = (Button) contentView.findViewById(R.id.alert_ok_btn);

        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (EmptyChecker.isBlank(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        if(EmptyChecker.isBlank(secondTitle)) {
            titleSecondTv.setVisibility(View.GONE);
        } else {
            titleSecondTv.setVisibility(View.VISIBLE);
            titleSecondTv.setText(secondTitle);
        }
        contentTv.setText(content);
        cancleBtn.setText(btnTxt1);
        okBtn.setText(btnTxt2);
        // alert_cancel_btn maps to onLeftBtnListener. Both buttons close the dialog first and skip
        // the callback when the listener is null.
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MessageDialog.this.dismiss();
                if (listener != null) {
                    listener.onLeftBtnListener();
                }
            }
        });
        // alert_ok_btn maps to onRightBtnListener.
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MessageDialog.this.dismiss();
                if (listener != null) {
                    listener.onRightBtnListener();
                }
            }
        });
        applyWindowSize();
        show();
    }

    /**
     * 显示风险提醒信息
     */
    public void showRiskDoubleButton(String title, boolean showCancel, String content, String button1, boolean leftBtnPressed, String button2, boolean rightBtnPressed, final DoubleButtonListener leftBtnClick)
    {
        if (dialog == null || "".equals(dialog)) {
            return;
        }

        // Uses the risk layout, which has no second title but adds a close icon and per-button
        // enabled states.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_risk_double_btn, null);
        dialog.setContentView(contentView);
        TextView titleTv = (TextView) contentView.findViewById(R.id.tv_title);
        TextView contentTv = (TextView) contentView.findViewById(R.id.toast_tv_hint);
        Button cancleBtn = (Button) contentView.findViewById(R.id.alert_cancel_btn);
        Button okBtn = (Button) contentView.findViewById(R.id.alert_ok_btn);
        ImageView closeImage = (ImageView) contentView.findViewById(R.id.iv_close);

        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (EmptyChecker.isBlank(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        contentTv.setText(content);
        cancleBtn.setText(button1);
        // A false flag disables the button, so its click listener never fires, and it greys the
        // text with the hint color. True uses the alert button color.
        cancleBtn.setEnabled(leftBtnPressed);
        cancleBtn.setTextColor(androidx.core.content.ContextCompat.getColor(context, leftBtnPressed ? R.color.alert_btn_color : R.color.text_color_hint));
        okBtn.setText(button2);
        okBtn.setEnabled(rightBtnPressed);
        okBtn.setTextColor(androidx.core.content.ContextCompat.getColor(context, rightBtnPressed ? R.color.alert_btn_color : R.color.text_color_hint));

        // The close icon dismisses without calling either listener method. It is the only way out
        // that reports nothing to the caller.
        if (showCancel) {
            closeImage.setVisibility(View.VISIBLE);
            closeImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MessageDialog.this.dismiss();
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when
            // there is no close control.
            closeImage.setVisibility(View.INVISIBLE);
        }

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MessageDialog.this.dismiss();
                if (leftBtnClick != null) {
                    leftBtnClick.onLeftBtnListener();
                }
            }
        });
        // Both buttons report to the same listener object: left calls onLeftBtnListener and right
        // calls onRightBtnListener.
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MessageDialog.this.dismiss();
                if (leftBtnClick != null) {
                    leftBtnClick.onRightBtnListener();
                }
            }
        });
        applyWindowSize();
        show();
    }

    /**
     * Every button-dialog variant calls this before show. It makes the dialog non-cancelable by
     * the back key and by outside touches, and stores its window.
     */
    public final void applyWindowSize() {
        if (dialog == null || "".equals(dialog)) {
            return;
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        window = dialog.getWindow();
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Same 80% sizing as showResult, for example 720 pixels wide gives 576.
        p.width = ((int)(d.getWidth() * 0.8D));
        window.setAttributes(p);
    }

    /**
     * A no-op on an instance whose constructor returned early. The onDismiss listener then clears
     * the shared showing flag.
     */
    public void dismiss()
    {
        if (dialog != null && !"".equals(dialog) && context != null) {
            dialog.dismiss();
        }
    }

    /**
     * Same as showMessage: the message with an OK button that only closes it.
     */
    public static void show(Context context, String message) {
        // Static alias kept with the same null-context behavior as showMessage.
        showMessage(context, message);
    }

    /**
     * Alias of showOkDialogWithTitle. It is overloaded with the three-argument showOkDialog, which
     * passes no titles.
     */
    public void showOkDialog(String title, String secondTitle, String content, String btnTxt, final OkButtonListener t) {
        showOkDialogWithTitle(title, secondTitle, content, btnTxt, t);
    }

    /**
     * Alias of showOkDialogWithTitle with identical arguments.
     */
    public void showSingleButtonDialogWithTitle(String title, String secondTitle, String content, String btnTxt, final OkButtonListener t) {
        showOkDialogWithTitle(title, secondTitle, content, btnTxt, t);
    }

    /**
     * This and the next two methods all delegate to showDoubleButtonDialogWithTitle unchanged.
     */
    public void showTwoButtonDialog(String title, String secondTitle, String content, String button1, String button2, final DoubleButtonListener listener) {
        showDoubleButtonDialogWithTitle(title, secondTitle, content, button1, button2, listener);
    }

    public void showDoubleDialog(String title, String secondTitle, String content, String button1, String button2, final DoubleButtonListener listener) {
        showDoubleButtonDialogWithTitle(title, secondTitle, content, button1, button2, listener);
    }

    public void showDoubleButton(String title, String secondTitle, String content, String button1, String button2, final DoubleButtonListener listener) {
        showDoubleButtonDialogWithTitle(title, secondTitle, content, button1, button2, listener);
    }

    /**
     * Alias of applyWindowSize. It only resizes and does not show the dialog.
     */
    public void adjustWindow() {
        applyWindowSize();
    }

    /**
     * A screen that is itself the OK handler of its dialogs.
     */
    public interface OnOkListener extends OkButtonListener {
    }

    /**
     * Left means the alert_cancel_btn button and right the alert_ok_btn button. Each is called
     * after the dialog has been dismissed.
     */
    public static abstract interface DoubleButtonListener
    {
        public abstract void onLeftBtnListener();

        public abstract void onRightBtnListener();
    }

    /**
     * Called after the single button has dismissed the dialog. Callers may pass null to all
     * variants except showResult.
     */
    public static abstract interface OkButtonListener
    {
        public abstract void onOkListener();
    }
}

/*
 * Builds a waiting dialog in code: a vertical, centred layout holding a spinner above a
 * single-line white message that starts as "请稍等...", inside a 125 dp square. Both setTitle
 * overloads write to that message instead of the window title.
 */
package app.picker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.AppUtils;

/**
 * 描述：加载等待的对话框
 */
@SuppressLint("InlinedApi")
public class LoadingDialog extends Dialog {
	
	public Context context;
	public View layoutView;
	public TextView messageView;
	
	public LoadingDialog(Context context) {
		// Uses the platform Holo dialog theme without an action bar.
		super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
		this.context = context;
		LinearLayout container = new LinearLayout(this.context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		container.addView(new ProgressBar(this.context), 0, new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		messageView = new TextView(this.context);
		messageView.setTextSize(14);
		messageView.setTextColor(Color.WHITE);
		messageView.setSingleLine(true);
		// Long messages are cut to one line and end in an ellipsis.
		messageView.setEllipsize(TextUtils.TruncateAt.END);
		messageView.setText("请稍等...");
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A 10 dp gap to the left, right and above the text separates it from the spinner and the
		// edges.
		int margin = AppUtils.dpToPx(this.context, 10f);
		titleParams.leftMargin = margin;
		titleParams.rightMargin = margin;
		titleParams.topMargin = margin;
		container.addView(messageView, 1, titleParams);
		layoutView = container;

		// The content is 125 dp wide and high, converted to pixels and centred.
		int size = AppUtils.dpToPx(this.context, 125f);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
		layoutParams.gravity = Gravity.CENTER;
		setContentView(layoutView, layoutParams);
	}
	
	/**
	 * Resolves the string resource with the dialog's context and shows it as the message.
	 */
	public void setTitle(int titleId) {
		messageView.setText(getContext().getString(titleId));
	}
	
	public void setTitle(CharSequence title) {
		messageView.setText(title);
	}

}

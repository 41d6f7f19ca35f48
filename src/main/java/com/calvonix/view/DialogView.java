/*
 * Builds a modal message dialog whose style, layout and view ids are all looked up by name through
 * MResource, so resources with those names must exist. Callers fill the title and up to three
 * message lines through the setters, and the right-hand text view closes the dialog.
 */
package com.calvonix.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvonix.utils.MResource;

public class DialogView extends Dialog {
    public TextView tv_dialog_message;
    public TextView tv_dialog_message1;
    public TextView tv_dialog_message2;
    public TextView tv_dialog_right;
    public TextView tv_dialog_title;
    public MResource mResource;

    public DialogView(final Context context) {
        // The style id is needed before super() runs, so it comes from a fresh MResource call
        // rather than the mResource field, which is only set afterwards.
        super(context, MResource.initMResource(context).getStyleIdByName("zt_open_dialogstyle"));
        mResource = MResource.initMResource(context);
        setContentView(mResource.getLayoutIdByName("zt_open_dialog"));
        tv_dialog_message = (TextView) findViewById(mResource.getIdByName("tv_dialog_message"));
        tv_dialog_message1 = (TextView) findViewById(mResource.getIdByName("tv_dialog_message1"));
        tv_dialog_message2 = (TextView) findViewById(mResource.getIdByName("tv_dialog_message2"));
        tv_dialog_right = (TextView) findViewById(mResource.getIdByName("tv_dialog_right"));
        tv_dialog_title = (TextView) findViewById(mResource.getIdByName("tv_dialog_title"));
        //init data
        tv_dialog_right.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The back key and outside taps cannot close it, so closing relies on the right view's
        // click or a caller's dismiss().
        this.setCancelable(false);
        dismiss();
    }

    public TextView getRightView() {
        return tv_dialog_right;
    }
    public TextView getTv_dialog_message(){
        return tv_dialog_message;
    }
    public TextView getTv_dialog_title(){
        return tv_dialog_title;
    }

    /**
     * Null or empty text is ignored, and the previous message stays in place.
     */
    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            tv_dialog_message.setText(message);
        }
    }

    /**
     * The extra lines become visible only when given nonempty text and are never hidden again
     * here.
     */
    public void setMessage1(String message) {
        if (!TextUtils.isEmpty(message)) {
            tv_dialog_message1.setVisibility(View.VISIBLE);
            tv_dialog_message1.setText(message);
        }
    }

    public void setMessage2(String message) {
        if (!TextUtils.isEmpty(message)) {
            tv_dialog_message2.setVisibility(View.VISIBLE);
            tv_dialog_message2.setText(message);
        }
    }

    /**
     * Unlike the message setters, this shows the title even for null or empty text.
     */
    public void setTile(String title) {
        tv_dialog_title.setVisibility(View.VISIBLE);
        tv_dialog_title.setText(title);
    }
}

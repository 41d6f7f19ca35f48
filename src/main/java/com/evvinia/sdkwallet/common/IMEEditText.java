/*
 * A single verification-code box fed by the app's number keyboard: keys are inserted at the
 * cursor, back removes the last character, and reaching six characters or pressing confirm ends
 * entry. On completion the keyboard popup is dismissed and the CodeListener is notified; a blank
 * box instead reopens the keyboard and shows a toast. getValue returns the text or throws when the
 * box is flagged as empty.
 */
package com.evvinia.sdkwallet.common;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.util.AppUtils;
import app.finance.fragment.NumberKeyboard;
import lib.wallet.core.util.KeyboardHelper;
import app.helper.PopupWindowHelper;
import app.helper.RealmExtensionsKt;

import com.evvinia.sdkwallet.R;

public class IMEEditText extends LinearLayout implements View.OnClickListener, NumberKeyboard.KeyboardListener {

    public LinearLayout rootLayout = null;
    public CodeListener listener = null;
    public EditText codeEdit = null;

    public Activity activity = null;

    public IMEEditText(Context context) {
        super(context);
        initViews(context);
    }

    public IMEEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IMEEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void setListener(CodeListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Show the number keyboard for the code box.
     */
    public void showKeyboard() {
        KeyboardHelper.showNumberKeyboard(this.activity, this.codeEdit, this);
    }

    public final void initViews(Context context) {
        this.setShowDividers(SHOW_DIVIDER_NONE);
        this.setOrientation(LinearLayout.HORIZONTAL);

        LayoutInflater factory = LayoutInflater.from(context);
        this.rootLayout = (LinearLayout) factory.inflate(R.layout.ime_edittext, this);
        this.codeEdit = (EditText) this.rootLayout.findViewById(R.id.ime_edittext_001);

        this.codeEdit.setOnClickListener(this);
    }

    @Override
    public void onCloseRequested() {
    }

    @Override
    public void onKeyInput(String number, EditText et) {
        // A decimal point is dropped, since the code is digits only.
        if (".".equals(number)) {
            return;
        }

        // Cursor position at which the next digit is inserted.
        int index = et.getSelectionStart();
        Editable editable = et.getText();

        if ("back".equals(number)) {
            String old = editable.toString();

            // Back removes the final character, not the one before the cursor, and does nothing on
            // blank text.
            if (!RealmExtensionsKt.isBlank(old)) {
                editable.delete(old.length() - 1, old.length());
            }
        } else {
            editable.insert(index, number);

            final String editString = editable.toString();

            // Exactly six characters triggers completion on its own; a seventh key is inserted
            // without triggering it again.
            if (editString.length() == 6) {
                onConfirmRequested();
            }
        }
    }

    @Override
    public void onConfirmRequested() {
        // The exception only carries the toast text: a blank box reopens the keyboard, shows the
        // message and returns before the popup is dismissed or the listener is called.
        try {
            String data = this.codeEdit.getText().toString();

            if (RealmExtensionsKt.isBlank(data)) {
                KeyboardHelper.showNumberKeyboard(this.activity, this.codeEdit, this);
                throw new Exception("请输入验证码");
            }
        } catch (Exception ex) {
            Toast.makeText(this.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();

            return;
        }

        PopupWindowHelper.dismissPopup();

        if (this.listener == null) {
            return;
        }

        this.listener.onComplete();
    }

    /**
     * Returns the entered code; throws if the box is empty.
     * @throws Exception
     */
    public String getValue() throws Exception {
        // A true result from isValidText is treated as an empty box, the same reading
        // GridPasswordView.getPassword uses.
        if (AppUtils.isValidText(this.codeEdit)) {
            KeyboardHelper.showNumberKeyboard(this.activity, this.codeEdit, this);
            throw new Exception("请输入验证码");
        } else {
            return this.codeEdit.getText().toString();
        }
    }

    public interface CodeListener {
        public void onComplete();
    }

    @Override
    public void onClick(View v) {
        // Only codeEdit has this view as its click listener, so the cast holds.
        EditText et = (EditText) v;
        KeyboardHelper.showNumberKeyboard(this.activity, et, this);
    }
}

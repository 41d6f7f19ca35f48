/*
 * A TextWatcher base that reformats the watched EditText as digit groups, leaving only
 * afterTextChanged to subclasses. The formatting flag turns away the nested callback that
 * editText.setText triggers while the text is being rewritten.
 */
package app.helper;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Phone number field watcher: resetState lays the digits out as "138 0013 8000" (at most 11 digits)
 * and keeps the cursor at the end; subclasses call it first in afterTextChanged.
 */
public abstract class BaseWatcher implements TextWatcher {

    public final EditText editText;
    public boolean formatting = false;

    public BaseWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void resetState() {
        // setText below fires this watcher again. The flag makes that nested call return at once,
        // so it cannot loop.
        if (formatting) {
            return;
        }
        String digits = editText.getText().toString().replaceAll("\\D", "");
        if (digits.length() > 11) {
            digits = digits.substring(0, 11);
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Spaces go before the 4th and 8th digits, so "12345" becomes "123 45".
            if (i == 3 || i == 7) {
                text.append(' ');
            }
            text.append(digits.charAt(i));
        }
        // The text is rewritten only when it differs, so input that is already formatted causes no
        // setText and no cursor jump.
        if (!text.toString().equals(editText.getText().toString())) {
            formatting = true;
            editText.setText(text);
            Selection.setSelection(editText.getText(), text.length());
            formatting = false;
        }
    }

    @Override
    public abstract void afterTextChanged(Editable editable);
}

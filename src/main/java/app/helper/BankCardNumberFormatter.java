/*
 * Inserts a space after every four digits as a card number is typed into editText, keeping the
 * cursor beside the same digit. beforeTextChanged clears rawDigits and counts the old spaces.
 * onTextChanged copies the new text into rawDigits and sets reformatPending when the length
 * changed and is a multiple of five. afterTextChanged then strips and regroups the spaces and
 * writes the result back. clearView, when set, is shown only while the text is non-empty.
 */
package app.helper;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 银行卡分隔符号
 */
public class BankCardNumberFormatter implements TextWatcher {
    public int prevLength = 0;
    public int currLength = 0;

    public boolean reformatPending = false;
    public char[] digits;
    public int cursorPos = 0;
    public int maxLength = Integer.MAX_VALUE;
    public StringBuffer rawDigits = new StringBuffer();

    @Override
    public void afterTextChanged(Editable s) {
        if (reformatPending) {
            cursorPos = editText.getSelectionEnd();

            for (int i = 0; i < rawDigits.length(); ) {
                if (rawDigits.charAt(i) == ' ') {
                    rawDigits.deleteCharAt(i);
                } else {
                    i++;
                }
            }

            int j = 1;
            int k = 0;
            for (int i = 0; i < rawDigits.length(); i++) {
                // Spaces go at indices 4, 9, 14 and so on; each insert shifts later characters,
                // and j counts groups, so (j-1)*5+4 gives the next slot. For 12345678 the result
                // is 1234 5678, with k=1.
                if (i == (j - 1) * 5 + 4) {
                    j++;
                    rawDigits.insert(i, ' ');
                    k++;
                }
            }

            // When regrouping added spaces, the cursor moves right by the difference so it stays
            // after the same digit.
            if (k > spaceCount) {
                cursorPos = cursorPos + (k - spaceCount);
            }

            digits = new char[rawDigits.length()];
            rawDigits.getChars(0, rawDigits.length(), digits, 0);

            String text = rawDigits.toString();
            // The cursor is clamped to the text length and to maxLength so setSelection gets a
            // valid index.
            cursorPos = Math.min(cursorPos, text.length());
            cursorPos = Math.min(cursorPos, maxLength);
            if (cursorPos < 0) {
                cursorPos = 0;
            }

            editText.setText(text);
            Selection.setSelection(editText.getText(), cursorPos);

            reformatPending = false;
        }
    }

    public int spaceCount = 0;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        prevLength = s.length();

        if (rawDigits.length() > 0) {
            rawDigits.delete(0, rawDigits.length());
        }
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currLength = s.length();

        if (clearView != null) {
            if (currLength > 0) {
                clearView.setVisibility(View.VISIBLE);
            } else {
                clearView.setVisibility(View.GONE);
            }
        }
        rawDigits.append(s.toString());

        // The setText in afterTextChanged re-enters this watcher while reformatPending is still
        // true; this test stops that nested pass from starting another reformat.
        if (currLength != prevLength && !reformatPending && s.length() % 5 == 0) {
            reformatPending = true;
            return;
        }
        reformatPending = false;
    }

    public EditText editText = null;
    public View clearView = null;

    public BankCardNumberFormatter(EditText editText) {
        this.editText = editText;
    }
}

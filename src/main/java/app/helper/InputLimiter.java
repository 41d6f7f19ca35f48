/*
 * Keeps an EditText grouped with spaces and capped in length. Each edit is reformatted in
 * afterTextChanged through format, which strips the spaces and regroups the text by the groups of
 * the current inputType. The LengthFilter and the truncation in format both apply maxLength to the
 * spaced text.
 */
package app.helper;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框分段显示并限长：银行卡号每 4 位一段，手机号 3-4-4，身份证号 6-4-4-4；
 * 段间以空格隔开，总长 (含空格) 不超过 maxLength。
 */
public class InputLimiter implements TextWatcher {

    public enum InputType {
        bankCardNumberType(new int[]{4, 4, 4, 4, 4}),
        mobilePhoneNumberType(new int[]{3, 4, 4}),
        IDCardNumberType(new int[]{6, 4, 4, 4});

        public final int[] groups;

        InputType(int[] groups) {
            this.groups = groups;
        }
    }

    public final EditText editText;
    public final int maxLength;
    public InputType inputType = InputType.bankCardNumberType;
    public boolean formatting;

    public InputLimiter(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
        // setFilters replaces any filters the field already had.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(this);
    }

    public void setInputType(InputType inputType) {
        this.inputType = inputType;
    }

    /** 去掉空格后按段重排 */
    public String format(String text) {
        String raw = text.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        int index = 0;
        int group = 0;
        for (int i = 0; i < raw.length(); i++) {
            // Digits beyond the listed groups go into groups of 4.
            int size = group < inputType.groups.length ? inputType.groups[group] : 4;
            if (index == size) {
                sb.append(' ');
                group++;
                index = 0;
            }
            sb.append(raw.charAt(i));
            index++;
        }
        String out = sb.toString();
        // With the mobile type, "13812345678" becomes "138 1234 5678" (13 characters); with a
        // maxLength of 12 the last digit is cut off.
        return out.length() > maxLength ? out.substring(0, maxLength) : out;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String formatted = format(s.toString());
        if (!formatted.equals(s.toString())) {
            // s.replace fires afterTextChanged again, and the formatting flag makes that nested
            // call return at once instead of looping.
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
    }
}

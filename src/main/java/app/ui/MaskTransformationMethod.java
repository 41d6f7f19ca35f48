/*
 * Returns a view of the text that keeps the source's length and reads each character as the first
 * character of mask, reading the source on each call. An empty mask lets the source show through
 * unchanged.
 */
package app.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 密码框显示：每个字符显示为给定的掩码 (如 "●")。
 */
public class MaskTransformationMethod extends PasswordTransformationMethod {
    public final String mask;

    public MaskTransformationMethod(String mask) {
        this.mask = mask;
    }

    @Override
    public CharSequence getTransformation(final CharSequence source, View view) {
        return new CharSequence() {
            @Override
            public int length() {
                return source.length();
            }

            @Override
            public char charAt(int index) {
                // Only the first character of mask is used, so a longer mask looks the same as its
                // first character alone.
                return mask.length() > 0 ? mask.charAt(0) : source.charAt(index);
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                // Built through charAt, so copies and toString come out masked as well.
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    sb.append(charAt(i));
                }
                return sb;
            }

            @Override
            public String toString() {
                return subSequence(0, length()).toString();
            }
        };
    }
}

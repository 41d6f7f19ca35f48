package app.finance.fragment;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制输入框小数点后位数、整数部分最多8位的过滤器
 */
public final class DecimalDigitsInputFilter implements InputFilter {

    public final int decimalDigits;

    /**
     * Constructor.
     *
     * @param decimalDigits maximum decimal digits
     */
    public DecimalDigitsInputFilter(final int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        /**
         * 输入值是否为空
         */
        if ("".equals(source.toString())){
            // An empty source is a deletion; returning null keeps it unchanged.
            return null;
        }

        final String views = dest.toString();
        // dest, the text before this edit, is measured with the typed length. With decimalDigits 2,
        // dest "12.34" gives lenA 3 and lenB 1, so a "5" typed after the point is cut to "".
        final String[] let = views.split("\\.");

        if(let.length > 1) {

            /**
             * 小数点后一位长度
             */
            int lenA = let[1].length() + (end - start);

            /**
             * 超出允许小数位数的长度
             */
            int lenB = lenA - decimalDigits;

            /**
             * 输入框已经满了情况下
             */
            if (lenB > 0 && dstart > views.indexOf(".")) {
                return source.subSequence(start, end - lenB);
            }

        } else {

            /**
             * 输入小数点或已有小数点的情况下
             */
            if (".".equals(source.toString()) == true || views.contains(".") == true){
                // split drops the trailing empty part, so "12." gives one part. This check lets
                // digits after a fresh point through instead of counting them against the integer
                // limit.
                return null;
            }

            int lenA = let[0].length() + (end - start);

            /**
             * 整数部分超出8位的长度
             */
            int lenB = lenA - 8;

            if (lenB > 0) {
                return source.subSequence(start, end - lenB);
            }

        }

        return null;

    }

}

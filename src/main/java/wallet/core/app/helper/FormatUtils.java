package wallet.core.app.helper;

import app.util.AppUtils;

/**
 * The wallet's string, amount and preference helpers (statics of AppUtils) under the name these screens import.
 */
public class FormatUtils extends AppUtils {

    public static String getText(android.widget.EditText editText) {
        return getTrimmedText(editText);
    }
}

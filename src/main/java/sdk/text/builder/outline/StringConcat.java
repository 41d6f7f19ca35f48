package sdk.text.builder.outline;

import app.util.AppUtils;

/**
 * The wallet's string, amount and preference helpers (statics of AppUtils) under the name these screens import.
 */
public class StringConcat extends AppUtils {

    /** The builder's text followed by the two parts. */
    public static String concat3(StringBuilder builder, String second, String third) {
        return builder.append(second).append(third).toString();
    }
}

package app.util;

/**
 * The wallet's intent and string helpers (statics of AppUtils) under the name these classes import.
 */
public class IntentUtils extends AppUtils {
}

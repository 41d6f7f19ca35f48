/*
 * Static wrappers over android.util.Log that write each entry at the given priority under the tag
 * "g", formatting the message only when arguments are supplied.
 */
package app.image;

import android.util.Log;

/**
 * 日志工具
 *
 */
@SuppressWarnings("unused")
public final class LogUtil2 {

    public static void printLog( int priority,
                                 Throwable throwable,  String message, Object... parameters) {
        String log;
        // With no arguments the message is used verbatim, so a lone % in it is kept as is.
        if (parameters.length > 0) message = String.format(message, parameters);
        if (throwable != null) {
            // logThrowable passes a null message, so the throwable's own message goes above the
            // stack trace.
            if (message == null) message = throwable.getMessage();
            log = String.format("%1$s\n%2$s", message, Log.getStackTraceString(throwable));
        } else {
            log = message;
        }
        Log.println(priority, "g", log);
    }

    public static void logDebug( String message, Object... parameters) {
        printLog(Log.DEBUG, null, message, parameters);
    }



    public static void logThrowable( Throwable throwable) {
        printLog(Log.ERROR, throwable, null);
    }

    public static void logWarning( String message, Object... parameters) {
        printLog(Log.WARN, null, message, parameters);
    }

    public static void logError( String message, Object... parameters) {
        printLog(Log.ERROR, null, message, parameters);
    }
}

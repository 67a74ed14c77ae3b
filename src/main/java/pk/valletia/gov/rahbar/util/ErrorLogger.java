/*
 * Logs at error level with the stack trace; String.valueOf turns a null message into the text
 * "null" instead of failing.
 */
package pk.valletia.gov.rahbar.util;

import android.util.Log;

/**
 * Writes caught errors to the log.
 */
public class ErrorLogger {
    public static void log(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void log(Throwable throwable) {
        log("ErrorLogger", throwable);
    }
}

package app.ui.listeners;

import android.util.Log;

import java.util.Locale;

/**
 * Writes lines to the system log.
 */
public final class LogWriter {

    public static int write(int priority, String tag, String message) {
        return Log.println(priority, tag, message == null ? "null" : message);
    }

    public static int println(int priority, String tag, String message) {
        return write(priority, tag, message);
    }

    /** Joins the parts into one line; a Throwable adds its stack trace. */
    public static String join(Object... parts) {
        if (parts == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (part instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) part));
            } else {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}

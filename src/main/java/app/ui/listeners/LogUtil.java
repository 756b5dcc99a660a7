package app.ui.listeners;

import android.util.Log;

/**
 * Logs message parts, joined into one line, at a given level.
 */
public final class LogUtil {

    public static void debug(String tag, Object... message) {
        LogWriter.write(Log.DEBUG, tag, LogWriter.join(message));
    }

    public static void warning(String tag, Object... message) {
        LogWriter.write(Log.WARN, tag, LogWriter.join(message));
    }

    public static void error(String tag, Object... message) {
        LogWriter.write(Log.ERROR, tag, LogWriter.join(message));
    }

    public static void logError(String tag, Throwable error) {
        LogWriter.write(Log.ERROR, tag, Log.getStackTraceString(error));
    }
}

/*
 * Sends debug, warning and error messages to the logging helpers only while AppConfig.debugMode is
 * true; otherwise each call does nothing, and warnings go straight to LogWriter at WARN level.
 */
package app.ui.listeners;

import android.util.Log;

public final class AppLogger {

    public static void logDebug(String tag, Object... message) {
        if(AppConfig.debugMode){
            LogUtil.debug(tag,message);
        }
    }

    public static void logWarning(String tag, Object... message) {
        if (AppConfig.debugMode) {
            LogWriter.write(Log.WARN, tag, LogWriter.join(message));
        }
    }

    public static void logError(String tag, Object... message) {
        if (AppConfig.debugMode) {
            LogUtil.error(tag, message);
        }
    }
}

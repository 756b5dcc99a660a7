package app.ui.listeners;

/**
 * Stand-in for the QQ connect SDK's log: its lines go to the app's debug log.
 */
public final class SdkLogger {

    private SdkLogger() {
    }

    public static void info(String tag, String msg) {
        AppLogger.logDebug(tag, msg);
    }
}

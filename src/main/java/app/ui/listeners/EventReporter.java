/*
 * Static front to one shared EventUploader whose endpoint depends on the debug flag. report passes
 * an id, type and value to addEvent, and flush calls the uploader's flush.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class EventReporter {

    private static final boolean debugMode = AppConfig.debugMode;
    /**
     * Debug builds post to a different host than release builds.
     */
    private static final String uploadUrl = debugMode
            ? "http://192.168.199.51/up_event" : "http://app-info.example/up_event";
    private static final EventUploader uploader = new EventUploader(uploadUrl);

    public static void report(String id, int type, int value) {
        uploader.addEvent(id, type, value);
    }

    public static void flush() {
        uploader.flush();
    }
}

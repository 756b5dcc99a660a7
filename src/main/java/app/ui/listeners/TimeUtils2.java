package app.ui.listeners;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current time as milliseconds, seconds and names for files.
 */
public final class TimeUtils2 {

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentSeconds() {
        return now() / 1000;
    }

    /** The current time as a file name, e.g. "20261216_093001_042". */
    public static String timestampName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(now()));
    }

    /** Today's date, e.g. "2026-12-16". */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now()));
    }
}

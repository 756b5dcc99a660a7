package app.ui.listeners;

import java.io.PrintWriter;
import java.lang.reflect.Method;

/**
 * Writes the info lines of a crash log, one "key=value" per line.
 */
public final class CrashInfoWriter {
    private final PrintWriter writer;

    public CrashInfoWriter(PrintWriter writer) {
        this.writer = writer;
    }

    public final void write(String key, Object value) {
        writer.println(key + "=" + value);
    }

    /**
     * Writes a system property of the device; "unknown" when it can't be read.
     */
    public final void writeProperty(String name) {
        String value;
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            value = (String) get.invoke(null, name);
        } catch (Throwable e) {
            value = "unknown";
        }
        write(name, value);
    }
}

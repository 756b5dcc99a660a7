package app.ui.listeners;

import java.io.PrintWriter;

/**
 * Writes a throwable's stack trace, causes included.
 */
public final class StackTraceWriter {
    private StackTraceWriter() {
    }

    public static void write(Throwable throwable, PrintWriter writer) {
        throwable.printStackTrace(writer);
    }
}

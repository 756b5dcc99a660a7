/*
 * Copies a log file line by line into LogWriter at error priority under the app's logger tag. An
 * IOException ends the copy silently, and the file stream is closed in the finally block.
 */
package app.ui.listeners;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class LogFileDumper implements Runnable {

    private final String path;

    public LogFileDumper(final String logPath) {
        path = logPath;
    }

    @Override
    public final void run() {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in, ReportConstants.CHARSET));
            String line;
            while ((line = reader.readLine()) != null) {
                LogWriter.println(Log.ERROR, AppConfig.loggerTag, line);
            }
        } catch (IOException ignored) {
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}

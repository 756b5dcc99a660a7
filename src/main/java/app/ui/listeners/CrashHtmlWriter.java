/*
 * Turns a log file into a small HTML page of white preformatted text on black and posts it as a
 * string to a handler. Each line is HTML-escaped, its spaces and tabs become non-breaking spaces,
 * and lines are joined with <br />.
 */
package app.ui.listeners;

import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public final class CrashHtmlWriter implements Runnable {

    private final WeakReference<Handler> handlerRef;
    private final String path;

    public CrashHtmlWriter(final String logPath, final WeakReference<Handler> handlerRef) {
        this.path = logPath;
        this.handlerRef = handlerRef;
    }

    @Override
    public final void run() {
        FileInputStream in = null;
        BufferedReader reader;
        String data;
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append("<body style=\"background-color:#000;\">");
            sb.append("<pre style=\"color:#fff;font-size:60%;\">");
            in = new FileInputStream(path);
            reader = new BufferedReader(new InputStreamReader(in, ReportConstants.CHARSET));
            String line;
            while ((line = reader.readLine()) != null) {
                // replaceAll takes a regex: "\\ " matches one space, and "\\t" one tab, which
                // becomes four &nbsp;.
                data = TextUtils.htmlEncode(line).replaceAll("\\ ", "&nbsp;")
                        .replaceAll("\\t", "&nbsp;&nbsp;&nbsp;&nbsp;");
                // Each converted line is also written to the debug log.
                AppLogger.logDebug("test_crash", data);
                sb.append(data).append("<br />");
            }
            sb.append("</pre></body>");
            // The page is posted only after the whole file has been read; an IOException skips the
            // message, so the handler never gets a partial page.
            final Handler handler = handlerRef.get();
            if (handler != null) {
                handler.obtainMessage(33554433, sb.toString()).sendToTarget();
            }
        } catch (IOException e) {
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}

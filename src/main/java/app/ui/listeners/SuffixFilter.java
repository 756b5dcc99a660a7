/*
 * Accepts file names ending with the given suffix and rejects null names; CrashCollector uses it
 * to keep ".log" files.
 */
package app.ui.listeners;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilter implements FilenameFilter {

    final String suffix;

    SuffixFilter(final String suffix) {
        this.suffix = suffix;
    }

    @Override
    public boolean accept(final File dir, final String filename) {
        return filename != null && filename.endsWith(suffix);
    }
}

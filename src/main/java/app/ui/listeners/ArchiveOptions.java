/*
 * Compression settings copied into each archive entry. The defaults are level -1, the DEFLATED
 * method and UTF-8 encoding, and clone and copy both build a new instance through the private copy
 * constructor.
 */
package app.ui.listeners;

import java.util.zip.ZipOutputStream;

public final class ArchiveOptions {

    /**
     * -1 is passed to ZipOutputStream.setLevel, which selects the deflater's default level.
     */
    int compressionLevel = -1;
    public int method = ZipOutputStream.DEFLATED;
    String encoding = "UTF-8";

    private MergeMode mergeMode = MergeMode.CLEAR_REWRITE;
    private boolean allowOverwrite = true;

    @Override
    protected final Object clone() {
        return copy();
    }

    ArchiveOptions() {
    }

    private ArchiveOptions(final ArchiveOptions out) {
        this.compressionLevel = out.compressionLevel;
        this.method = out.method;
        this.encoding = out.encoding;
    }

    protected final ArchiveOptions copy() {
        return new ArchiveOptions(this);
    }
}

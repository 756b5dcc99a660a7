/*
 * Pairs a file with a numeric resource id and derives an archive path from the id's four bytes.
 */
package app.ui.listeners;

import java.io.File;

public final class CachedResource
{
    public final File file;
    public final int resId;
    public final String path;

    public CachedResource(File file, int id)
    {
        this.file = file;
        this.resId = id;
        // id as little-endian bytes
        int value = this.resId;
        byte[] bytes = new byte[4];
        // The bytes run from low to high, so id 0x7F001234 gives 34, 12, 00, 7F, and the path is
        // "res/" followed by InternalUtils.encode of those bytes.
        bytes[3] = (byte) ((~0xffffff & value) >>> 24);
        bytes[2] = (byte) ((0xff0000 & value) >>> 16);
        bytes[1] = (byte) ((0xff00 & value) >>> 8);
        bytes[0] = (byte) (value & 0xff);
        this.path = "res/" + InternalUtils.encode(bytes);
    }
}

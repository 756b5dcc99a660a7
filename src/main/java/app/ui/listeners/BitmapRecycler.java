package app.ui.listeners;

import java.io.File;

/**
 * Removes the image files that a tool made along the way (crop outputs, converted WebP copies,
 * manifests); each method takes null, as text-made pictures have no file.
 */
public final class BitmapRecycler {

    private BitmapRecycler() {
    }

    public static boolean deleteFile(File file) {
        return file != null && file.isFile() && file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    public static boolean recycle(File file) {
        return deleteFile(file);
    }

    /** An existing file may be written over when it is a plain file that can be written. */
    public static boolean isReusable(File file) {
        return file != null && file.isFile() && file.canWrite();
    }
}

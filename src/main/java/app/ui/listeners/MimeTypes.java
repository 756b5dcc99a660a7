/*
 * Maps a file's extension to a MIME type, preferring the platform MimeTypeMap and falling back to
 * a small table that is filled when the class loads.
 */
package app.ui.listeners;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MimeTypes {

    private static final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
    /**
     * Holds only the extensions the platform map lacked when the static block ran.
     */
    private static final Map<String, String> customMimeTypes = new ConcurrentHashMap<>();

    static {
        register("png", "image/png");
        register("jpg", "image/jpeg");
        register("jpeg", "image/jpeg");
        register("webp", "image/webp");
        register("txt", "text/plain");
        register("html", "text/html");
        register("json", "text/json");
        register("js", "text/javascript");
        register("css", "text/css");

    }

    public static String getMimeType(File file) {
        Uri uri = Uri.fromFile(file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        // A file with no extension, such as "notes", yields null here.
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        if (mimeTypeMap.hasExtension(extension)) {
            return mimeTypeMap.getMimeTypeFromExtension(extension);
        }
        // Returns null when neither the platform map nor the custom table knows the extension.
        return customMimeTypes.get(extension);
    }

    private static void register(String extension, String mimeType) {
        // Platform entries win, so registration only fills gaps: if the platform already knows
        // "png", the custom "png" entry is never stored.
        if (!mimeTypeMap.hasExtension(extension)) {
            customMimeTypes.put(extension, mimeType);
        }
    }
}

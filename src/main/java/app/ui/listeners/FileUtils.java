package app.ui.listeners;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File checks, copying and saving.
 */
public final class FileUtils {

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean exists(String path) {
        return path != null && exists(new File(path));
    }

    public static boolean isFile(File file) {
        return file != null && file.isFile();
    }

    public static boolean canRead(File file) {
        return exists(file) && file.canRead();
    }

    public static boolean isReadableFile(File file) {
        return isFile(file) && file.canRead();
    }

    /** A readable file with content. */
    public static boolean isValidFile(File file) {
        return isReadableFile(file) && file.length() > 0;
    }

    public static boolean isValidFile(String path) {
        return path != null && isValidFile(new File(path));
    }

    public static boolean isWritableDir(File dir) {
        return dir != null && dir.isDirectory() && dir.canWrite();
    }

    /** True when the directory exists or could be made. */
    public static boolean ensureDirectory(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static File toFile(String path) {
        return path == null ? null : new File(path);
    }

    /** A new empty file in the cache directory; null when it cannot be made. */
    public static File createFile(Context context, String prefix, String suffix) {
        File dir = CacheDirProvider.getDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        try {
            return File.createTempFile(prefix, suffix, dir);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean copy(File source, File target) {
        if (!isFile(source) || target == null) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(source);
            return saveStream(in, target, null);
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /** Writes the stream to the file, telling the listener the bytes written so far. */
    public static boolean saveStream(InputStream in, File target, ProgressListener listener) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            long total = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
                if (listener != null) {
                    listener.onProgress(total);
                }
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}

package app.ui.listeners;

import android.content.Context;

import java.io.File;

/**
 * The app's storage directories: one root (the external cache directory, else the internal one)
 * and named directories below it, made on demand. Null until {@link #init} ran or when a
 * directory cannot be made.
 */
public final class CacheDirProvider {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static File getRootDir() {
        if (context == null) {
            return null;
        }
        File root = context.getExternalCacheDir();
        if (root == null || !ensure(root)) {
            root = context.getCacheDir();
        }
        return ensure(root) ? root : null;
    }

    public static File getDir() {
        return getRootDir();
    }

    public static File getCacheDir() {
        return getRootDir();
    }

    /** root/name; the root itself when name is null. */
    public static File getCacheDir(String name) {
        return name == null ? getRootDir() : getSubDir(getRootDir(), name);
    }

    public static File getDir(String name) {
        return getCacheDir(name);
    }

    public static File getSubDir(String name) {
        return getCacheDir(name);
    }

    public static File getDirectory(String name) {
        return getCacheDir(name);
    }

    public static File getCacheFile(String name) {
        return getCacheDir(name);
    }

    public static File getTempDir() {
        return getCacheDir("temp");
    }

    public static File getSubDir(File parent, String name) {
        if (parent == null) {
            return null;
        }
        File dir = new File(parent, name);
        return ensure(dir) ? dir : null;
    }

    /** A directory in the internal cache directory. */
    public static File getInnerDir(String name) {
        return context == null ? null : getSubDir(context.getCacheDir(), name);
    }

    private static boolean ensure(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }
}

/*
 * Sizes a disk cache from the volume holding a directory: two percent of its total space, kept
 * between 5 MiB and 50 MiB.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StatFs;

import java.io.File;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class DiskCacheUtil {
    public static long calculateCacheSize(File dir) {
        long availBytes = 5242880;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // The long getters exist only from API 18, so older devices use the int versions.
            long totalBytes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getBlockCountLong() : statFs.getBlockCount();
            long blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getBlockSizeLong() : statFs.getBlockSize();
            long totalSize = totalBytes * blockSize;
            availBytes = totalSize / 50;
        } catch (IllegalArgumentException e) {

        }
        // A 16 GiB volume gives about 328 MiB, clamped to 50 MiB; if StatFs throws, the 5 MiB
        // default stands.
        return Math.max(Math.min(availBytes, 52428800), 5242880);
    }
}

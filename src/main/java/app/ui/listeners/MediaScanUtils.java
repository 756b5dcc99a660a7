/*
 * Asks the platform media scanner to index a file and looks up a package's launch intent,
 * swallowing any error thrown in either. scanFile reports an empty path or a missing file straight
 * to the listener with a null Uri. Otherwise it sends a scan broadcast and then also starts a
 * MediaScannerConnection scan, so the listener is notified by that connection or, if starting it
 * throws, by this method.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;

@TargetApi(Build.VERSION_CODES.FROYO)
public final class MediaScanUtils {

    public static void scanFile(Context context, final String filePath, String mimeType,
                                MediaScannerConnection.OnScanCompletedListener listener) {
        // An empty or null path never reaches the scanner, but the listener still gets a callback
        // with a null Uri so a caller waiting on it is not left waiting.
        if (TextUtils.isEmpty(filePath)) {
            if (listener != null) {
                listener.onScanCompleted(filePath, null);
            }
            return;
        }
        File file = new File(filePath);
        if (!FileUtils.exists(file)) {
            if (listener != null) {
                listener.onScanCompleted(filePath, null);
            }
            return;
        }
        // A failure of the broadcast is ignored so that the connection-based scan below still
        // runs.
        try {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(file));
            context.sendBroadcast(scanIntent);
        } catch (Throwable thr) {
        }
        try {
            MediaScannerConnection.scanFile(context, new String[] { filePath },
                    new String[] { mimeType }, listener);
        } catch (Throwable thr) {
            // If starting the scan throws, the listener is told with a null Uri, as in the early
            // exits.
            if (listener != null) {
                listener.onScanCompleted(filePath, null);
            }
        }
    }

    @Nullable
    public static Intent getLaunchIntent(Context context, String packageName) {
        // An error or a missing PackageManager both end in the null return below.
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                return packageManager.getLaunchIntentForPackage(packageName);
            }
        } catch (Throwable thr) {
        }
        return null;
    }
}

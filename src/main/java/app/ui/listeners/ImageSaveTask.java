/*
 * Writes a bitmap to disk on whatever thread runs it and reports the outcome as an Event posted to
 * the builder's callback. The constructor copies settings from a BitmapSaveTask, with JPEG and
 * quality 100 as fallbacks. run() picks the directory and file name, compresses the bitmap,
 * optionally recycles it, and either reports at once or asks the media scanner to index the file
 * and reports from onScanCompleted(). Each Event carries the request code, a success flag, the
 * file path and, after a scan, the content Uri.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class ImageSaveTask implements MediaScannerConnection.OnScanCompletedListener, Runnable {
    private static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.JPEG;
    @NonNull
    private final Bitmap.CompressFormat format;
    private final String fileName;
    private final String filePath;
    private final int quality;
    private final int requestCode;
    @NonNull
    private final Bitmap bitmap;
    @NonNull
    private final Poster callback;
    private Context context;
    private boolean addToGallery;
    private final Class<? extends Event> resultClass;
    private final boolean recycle;

    ImageSaveTask(BitmapSaveTask builder, Context context, byte unused) {
        this(builder, context);
    }

    private ImageSaveTask(BitmapSaveTask builder, Context context) {
        this.bitmap = builder.bitmap;
        this.filePath = builder.filePath;
        this.fileName = builder.fileName;
        this.format = builder.format == null ? DEFAULT_FORMAT : builder.format;
        // A quality outside 0–100 falls back to 100 rather than the nearest bound, so both 120 and
        // -1 become 100.
        this.quality = builder.quality > 100 || builder.quality < 0 ? 100 :
                builder.quality;
        this.callback = builder.callback;
        this.requestCode = builder.requestCode;
        this.resultClass = builder.resultClass;
        this.addToGallery = builder.addToGallery;
        this.recycle = builder.recycle;
        this.context = context;
    }

    @Override
    public final void run() {
        File dir;
        // An explicit filePath is used as given; otherwise the public Pictures directory, set to
        // null when FileUtils.ensureDirectory rejects it.
        if (this.filePath != null) {
            dir = new File(this.filePath);
        } else {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!FileUtils.ensureDirectory(dir)) {
                dir = null;
            }
        }

        File file;
        // Checked again so an explicit filePath must also pass ensureDirectory; a rejected
        // directory ends in a failure result.
        if (!FileUtils.ensureDirectory(dir)) {
            file = null;
        } else {
            String fileName;
            fileName = this.fileName;
            // With no name given, the name is a timestamp plus an extension for the format: .png,
            // .webp, or .jpg for JPEG and any other format.
            if (fileName == null) {
                StringBuilder sb = new StringBuilder().append(TimeUtils.timestampName());
                String extension = ".jpg";
                switch (this.format) {
                    case PNG:
                        extension = ".png";
                        break;
                    case WEBP:
                        extension = ".webp";
                        break;
                    default:
                        break;
                }
                fileName = sb.append(extension).toString();
            }
            file = new File(dir, fileName);
        }

        if (file == null) {
            // Failure is reported with a null path and Uri, since no file was chosen.
            notifyResult(false, null, null);
        } else {
            if (AppConfig.debugMode) {
                Object[] size = {bitmap.getWidth(), bitmap.getHeight()};
                if (AppConfig.debugMode) {
                    LogWriter.write(Log.INFO, "SaveBitmapImageTask", LogWriter.format("size: (width: %d, height: %d)", size));
                }
            }

            // Android's PNG encoder is lossless and does not use the quality value.
            boolean saved = BitmapDecoder.saveBitmap(bitmap, file, this.format, this.quality);
            // Recycling happens whether or not the save worked, so with recycle set the caller's
            // bitmap is unusable after run().
            if (this.recycle) {
                IoUtils.recycle(bitmap);
            }
            if (saved) {
                // With addToGallery no Event is posted here; onScanCompleted() posts the success
                // with the scanned path and its Uri.
                if (this.addToGallery) {
                    // The MIME type follows the same format-to-extension choice as the file name.
                    String mime = "image/jpeg";
                    switch (this.format) {
                        case PNG:
                            mime = "image/png";
                            break;
                        case WEBP:
                            mime = "image/webp";
                            break;
                        default:
                            break;
                    }

                    MediaScanUtils.scanFile(context, file.getAbsolutePath(), mime, this);
                } else {
                    notifyResult(true, file.getAbsolutePath(), null);
                }
            } else {
                // A failed write still reports the intended path.
                notifyResult(false, file.getAbsolutePath(), null);
            }
        }
    }

    /**
     * Uses the typed Event when resultClass is set; flag1, obj1 and obj2 hold success, path and
     * Uri.
     */
    private void notifyResult(boolean success, String filePath, Uri uri) {
        Event msg;
        if (resultClass != null) {
            msg = Event.obtain(requestCode, resultClass);
        } else {
            msg = Event.obtain(requestCode);
        }
        msg.flag1 = success;
        msg.obj1 = filePath;
        msg.obj2 = uri;
        callback.post(msg);
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // Reports success because the scan is started only after a saved file; the scanner passes
        // a null uri when the scan fails.
        notifyResult(true, path, uri);
    }
}

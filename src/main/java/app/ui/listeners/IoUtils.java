package app.ui.listeners;

import android.content.res.TypedArray;
import android.graphics.Bitmap;

import java.io.Flushable;
import java.io.IOException;

/**
 * Closing, flushing and recycling that never throws.
 */
public final class IoUtils {

    public static void close(AutoCloseable closeable) {
        closeQuietly(closeable);
    }

    public static void close(TypedArray array) {
        closeQuietly(array);
    }

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** TypedArray is AutoCloseable only from API 31. */
    public static void closeQuietly(TypedArray array) {
        if (array != null) {
            array.recycle();
        }
    }

    public static void flush(Flushable flushable) {
        flushQuietly(flushable);
    }

    public static void flushQuietly(Flushable flushable) {
        if (flushable != null) {
            try {
                flushable.flush();
            } catch (IOException ignored) {
            }
        }
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}

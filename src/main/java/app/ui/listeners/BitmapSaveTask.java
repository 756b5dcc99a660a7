package app.ui.listeners;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * What to save and how: the bitmap, the directory (default: the public Pictures directory), the
 * file name (default: a time stamp with the format's extension), format (default JPEG) and
 * quality, and the poster that hears the result as an Event of requestCode (default 33554485) with
 * flag1 = saved and obj1 = the path. createTask builds the ImageSaveTask that does it.
 */
public final class BitmapSaveTask {
    public Bitmap bitmap;
    public String filePath;
    public String fileName;
    public Bitmap.CompressFormat format;
    public int quality = 100;
    public Poster callback;
    public int requestCode = 33554485;
    public Class<? extends Event> resultClass;
    public boolean addToGallery = true;
    /** Recycle the bitmap once it is written. */
    public boolean recycle;

    public Runnable createTask(Context context) {
        return new ImageSaveTask(this, context, (byte) 0);
    }
}

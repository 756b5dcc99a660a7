/*
 * Holds a bitmap that can be rebuilt from a file: getBitmap() returns the held bitmap while it is
 * not recycled, otherwise decodes the file again and keeps the result. dispose() recycles the
 * bitmap, clears the field and sets the flag, but getBitmap() does not check that flag.
 */
package app.ui.listeners;

import android.graphics.Bitmap;

import java.io.File;

public final class BitmapResource implements Disposable {
    private boolean disposed = false;
    public Bitmap bitmap;
    public final File file;

    private BitmapResource(Bitmap bitmap, File file) {
        this.bitmap = bitmap;
        this.file = file;
    }

    public BitmapResource(File file) {
        this(null, file);
    }

    public BitmapResource(Bitmap bitmap) {
        this(bitmap, null);
    }
    public final Bitmap getBitmap() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        } else {
            File file = this.file;
            // When the file is absent the field is reset to null, so a recycled bitmap is not
            // handed out.
            if (FileUtils.exists(file)) {
                bitmap = BitmapDecoder.decodeFile(file.getAbsolutePath(), null);
            } else {
                bitmap = null;
            }
            // Keeping the decoded bitmap lets the next call return it without decoding again.
            this.bitmap = bitmap;
            return bitmap;
        }
    }

    @Override
    public final void dispose() {
        this.disposed = true;
        IoUtils.recycle(this.bitmap);
        this.bitmap = null;
    }

    @Override
    public final boolean isDisposed() {
        return this.disposed;
    }
}

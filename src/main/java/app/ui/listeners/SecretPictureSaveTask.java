package app.ui.listeners;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorsalia.elf.activity.CrypticPictureActivity;

import java.io.File;

/**
 * When the WebP picture is loaded, writes it as a JPEG into the given directory; the activity
 * hears 33554561 with the new path.
 */
public final class SecretPictureSaveTask extends SimpleTarget<Bitmap> {
    final CrypticPictureActivity activity;
    final File original;
    final File dir;
    final String name;

    public SecretPictureSaveTask(CrypticPictureActivity activity, File original, File dir, String name) {
        this.activity = activity;
        this.original = original;
        this.dir = dir;
        this.name = name;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapSaveTask saveTask = new BitmapSaveTask();
        saveTask.bitmap = bitmap;
        saveTask.addToGallery = false;
        saveTask.filePath = dir.getPath();
        saveTask.fileName = name;
        saveTask.callback = CrypticPictureActivity.getPoster(activity);
        saveTask.requestCode = 33554561;
        CrypticPictureActivity.getExecutor(activity).execute(saveTask.createTask(activity));
    }
}

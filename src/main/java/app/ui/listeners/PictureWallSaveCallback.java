/*
 * Glide target that saves a source image into a target file once a load completes. It builds a
 * BitmapSaveTask and runs it on the activity's executor, with the activity's task manager as the
 * callback and a fixed request code.
 */
package app.ui.listeners;

import android.graphics.Bitmap;

import com.dorsalia.elf.activity.PictureWallActivity;

import java.io.File;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public final class PictureWallSaveCallback extends SimpleTarget {
    final PictureWallActivity activity;

    final String imagePath;

    final File file;

    final String fileName;

    public PictureWallSaveCallback(PictureWallActivity pictureWallActivity, String sourcePath, File targetFile, String targetFileName) {
        activity = pictureWallActivity;
        imagePath = sourcePath;
        file = targetFile;
        fileName = targetFileName;
    }

    @Override
    final public void onResourceReady(Object obj, GlideAnimation transition) {
        // The resource Glide delivers is ignored; the bitmap is decoded again from the source
        // path.
        Bitmap bitmap = BitmapDecoder.decodeFile(imagePath, null);
        BitmapSaveTask saveTask = new BitmapSaveTask();
        saveTask.bitmap = bitmap;
        saveTask.recycle = false;
        saveTask.filePath = file.getPath();
        saveTask.fileName = fileName;
        // Completion goes to the activity's task manager along with the request code set next.
        saveTask.callback = PictureWallActivity.getTaskManager(activity);
        saveTask.requestCode = 33554561;
        Runnable runnable = saveTask.createTask(activity);
        PictureWallActivity.getExecutor(activity).execute(runnable);
    }
}

/*
 * Glide target that, once its load completes, ignores the delivered resource and decodes the image
 * from imagePath instead. It builds a BitmapSaveTask that adds the bitmap to the gallery and
 * reports to the activity's event registry. The resulting runnable goes to the activity's executor
 * rather than running on the callback's thread.
 */
package app.ui.listeners;

import android.graphics.Bitmap;

import com.dorsalia.elf.activity.SidePictureActivity;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public final class SidePictureSaveTask extends SimpleTarget {

    final SidePictureActivity activity;
    final String imagePath;
    final String name;
    final String description;

    public SidePictureSaveTask(
            SidePictureActivity activity,
            String imagePath,
            String name,
            String description) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.name = name;
        this.description = description;
    }

    @Override
    public final void onResourceReady(Object o, GlideAnimation anImpl) {
        final Bitmap bitmap = BitmapDecoder.decodeFile(imagePath, null);
        final BitmapSaveTask saveTask = new BitmapSaveTask();
        saveTask.bitmap = bitmap;
        saveTask.addToGallery = true;
        // The constructor's name argument becomes filePath, and description becomes fileName.
        saveTask.filePath = name;
        saveTask.fileName = description;
        saveTask.callback = SidePictureActivity.getEventRegistry(activity);
        saveTask.requestCode = 33554561;
        final Runnable runnable = saveTask.createTask(activity);
        SidePictureActivity.getExecutor(activity).execute(runnable);
    }
}

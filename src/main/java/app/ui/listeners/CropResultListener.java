/*
 * uCrop callback for the side-picture screen. On success it records the cropped file's path on the
 * activity and saves its drawing cache. If the activity is in webp mode and has a previous image
 * path, that earlier file is then deleted. A failed crop only shows the take-photo failure toast.
 */
package app.ui.listeners;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.SidePictureActivity;
import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.File;

public final class CropResultListener implements BitmapCropCallback {

    final SidePictureActivity activity;

    public CropResultListener(SidePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY) {
        // The crop offsets are not used; only the path of the result file is kept.
        SidePictureActivity.setTempFilePath(activity, resultUri.getPath());
        SidePictureActivity.saveDrawingCache(activity);

        // Deletion needs both conditions to hold. An empty or null previous path skips it, so no
        // File is built from it.
        if (SidePictureActivity.isWebp(activity) &&
                !TextUtils.isEmpty(SidePictureActivity.getLastImagePath(activity))) {
            BitmapRecycler.deleteFile(new File(SidePictureActivity.getLastImagePath(activity)));
        }
    }

    @Override
    public final void onCropFailure(@NonNull Throwable t) {
        activity.showToast(R.string.take_photo_fail);
    }
}

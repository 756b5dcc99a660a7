/*
 * Receives a picked bitmap for the picture wall. A matching result records the file path as
 * finished and sends the bitmap to cropping; any other result just hides loading.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.PictureWallActivity;

public final class PictureWallPickCallback implements ResultCallback<BitmapResource> {
    final PictureWallActivity activity;

    public PictureWallPickCallback(PictureWallActivity pictureWallActivity) {
        activity = pictureWallActivity;
    }

    @Override
    final public void onResult(BitmapResource bitmapResource, int requestCode) {
        if (requestCode == 33554607 && bitmapResource != null) {
            // The path is recorded before cropping starts.
            PictureWallActivity.getFinishedPaths(activity).add(bitmapResource.file.getPath());
            PictureWallActivity.cropPuzzle(activity, bitmapResource.getBitmap());
        } else {
            activity.hideLoading();
        }
    }
}

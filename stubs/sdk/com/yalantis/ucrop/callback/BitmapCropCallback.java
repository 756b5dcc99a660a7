package com.yalantis.ucrop.callback;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Stand-in for the uCrop library's crop result callback (the library is served by no registry):
 * the two answers of GestureCropImageView.cropAndSaveImage, called on the main thread.
 */
public interface BitmapCropCallback {

    void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY);

    void onCropFailure(@NonNull Throwable t);
}

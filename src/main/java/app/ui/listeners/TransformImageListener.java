package app.ui.listeners;

import android.support.annotation.NonNull;

/**
 * What a GestureCropImageView tells its screen: the image loaded or failed, the user scaled or
 * rotated it, and a newly set image is laid out within the crop bounds (onCropFinished).
 */
public interface TransformImageListener {

    void onLoadComplete();

    void onLoadFailure(@NonNull Exception e);

    void onRotate(float currentAngle);

    void onScale(float currentScale);

    void onCropFinished();
}

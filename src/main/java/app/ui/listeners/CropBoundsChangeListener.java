package app.ui.listeners;

/** Told by a GestureCropImageView when its target aspect ratio changes. */
public interface CropBoundsChangeListener {

    void onCropAspectRatioChanged(float cropRatio);
}

package app.ui.listeners;

import com.dorsalia.takephoto.UCropView;

/** Hands the crop image view's target ratio to the overlay of the same UCropView. */
public final class CropBoundsChangeAdapter implements CropBoundsChangeListener {
    final UCropView view;

    public CropBoundsChangeAdapter(UCropView view) {
        this.view = view;
    }

    @Override
    public final void onCropAspectRatioChanged(float cropRatio) {
        UCropView.overlayOf(view).setTargetAspectRatio(cropRatio);
    }
}

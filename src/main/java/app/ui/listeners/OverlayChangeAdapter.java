package app.ui.listeners;

import android.graphics.RectF;

import com.dorsalia.takephoto.UCropView;

/** Hands the overlay's crop rectangle to the crop image view of the same UCropView. */
public final class OverlayChangeAdapter implements OverlayViewChangeListener {
    final UCropView view;

    public OverlayChangeAdapter(UCropView view) {
        this.view = view;
    }

    @Override
    public final void onCropRectUpdated(RectF cropRect) {
        UCropView.cropImageOf(view).setCropRect(cropRect);
    }
}

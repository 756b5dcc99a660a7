package app.ui.listeners;

import android.graphics.RectF;

/** Told by an OverlayView when its crop rectangle changes. */
public interface OverlayViewChangeListener {

    void onCropRectUpdated(RectF cropRect);
}

package app.ui.listeners;

import android.graphics.Color;
import android.os.Bundle;

/**
 * The crop screen's look and output options that a screen applies one by one (PerviewQQBeautify:
 * a black toolbar and status bar with white controls, no bottom controls, no free-style crop,
 * full JPEG quality; UserInfoDetail: a free circle crop of at most 300 by 300). ImageCropper hands
 * them to the crop screen as extras.
 */
public class CropOptions {
    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";

    private final Bundle optionBundle = new Bundle();

    public Bundle getOptionBundle() {
        return optionBundle;
    }

    public void applyToolbarColor() {
        optionBundle.putInt(EXTRA_PREFIX + ".ToolbarColor", Color.BLACK);
    }

    public void applyStatusBarColor() {
        optionBundle.putInt(EXTRA_PREFIX + ".StatusBarColor", Color.BLACK);
    }

    public void applyActiveWidgetColor() {
        optionBundle.putInt(EXTRA_PREFIX + ".UcropColorWidgetActive", Color.WHITE);
    }

    public void applyToolbarWidgetColor() {
        optionBundle.putInt(EXTRA_PREFIX + ".UcropToolbarWidgetColor", Color.WHITE);
    }

    public void hideBottomControls() {
        optionBundle.putBoolean(EXTRA_PREFIX + ".HideBottomControls", true);
    }

    public void disableFreeStyleCrop() {
        optionBundle.putBoolean(EXTRA_PREFIX + ".FreeStyleCrop", false);
    }

    public void applyCompressionQuality() {
        optionBundle.putInt(EXTRA_PREFIX + ".CompressionQuality", 100);
    }

    public void setFreeStyleCropEnabled() {
        optionBundle.putBoolean(EXTRA_PREFIX + ".FreeStyleCrop", true);
    }

    public void setShowCropGrid() {
        optionBundle.putBoolean(EXTRA_PREFIX + ".ShowCropGrid", true);
    }

    public void setShowCropFrame() {
        optionBundle.putBoolean(EXTRA_PREFIX + ".ShowCropFrame", true);
    }

    public void setCropCircle() {
        optionBundle.putBoolean(EXTRA_PREFIX + ".CircleDimmedLayer", true);
    }

    /** The area outside the crop frame stays see-through. */
    public void setDimmedLayer() {
        optionBundle.putInt(EXTRA_PREFIX + ".DimmedLayerColor", Color.TRANSPARENT);
    }

    public void setMaxSize(int width, int height) {
        optionBundle.putInt(EXTRA_PREFIX + ".MaxSizeX", width);
        optionBundle.putInt(EXTRA_PREFIX + ".MaxSizeY", height);
    }
}

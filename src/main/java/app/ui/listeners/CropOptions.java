package app.ui.listeners;

import android.graphics.Color;
import android.os.Bundle;

/**
 * The crop screen's look and output options that PerviewQQBeautifyActivity applies one by one:
 * a black toolbar and status bar with white controls, no bottom controls, no free-style crop,
 * full JPEG quality. ImageCropper hands them to the crop screen as extras.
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
}

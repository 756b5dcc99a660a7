package app.ui.listeners;

import com.dorsalia.elf.activity.PictureDetailActivity;

/**
 * Confirming the download hint turns the hint off and starts the download it held back.
 */
public final class PictureDetailHideCallback implements OnTipsConfirmListener {
    final PictureDetailActivity activity;

    public PictureDetailHideCallback(PictureDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onConfirm() {
        IntCache.get(33554779).putBoolean(33554728, false);
        PictureDetailActivity.startDownload(activity);
        return false;
    }
}

package app.ui.listeners;

import com.dorsalia.elf.activity.PictureSetActivity;

/**
 * Confirming the download hint turns the hint off and starts the save it held back.
 */
public final class PictureSetSaveCallback implements OnTipsConfirmListener {
    final PictureSetActivity activity;

    public PictureSetSaveCallback(PictureSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onConfirm() {
        IntCache.get(33554779).putBoolean(33554728, false);
        PictureSetActivity.saveToAlbum(activity);
        return false;
    }
}

package app.ui.listeners;

import com.dorsalia.elf.activity.PictureSetActivity;

public final class PictureSetNoopCallback implements OnTipsConfirmListener {
    final PictureSetActivity activity;

    public PictureSetNoopCallback(PictureSetActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns false for every confirmation.
     */
    @Override
    public final boolean onConfirm() {
        return false;
    }
}

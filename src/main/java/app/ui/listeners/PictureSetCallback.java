package app.ui.listeners;

import com.dorsalia.elf.activity.PictureSetActivity;

/**
 * The OK button of the saved dialog opens QQ.
 */
public final class PictureSetCallback implements OnTipsConfirmListener {
    final PictureSetActivity activity;

    public PictureSetCallback(PictureSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onConfirm() {
        PictureSetActivity.openQqApp(activity);
        return false;
    }
}

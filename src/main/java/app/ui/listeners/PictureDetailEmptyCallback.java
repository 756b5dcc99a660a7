package app.ui.listeners;

import com.dorsalia.elf.activity.PictureDetailActivity;

/**
 * A failed page load is ignored; the pager keeps what it shows and the page stays.
 */
public final class PictureDetailEmptyCallback implements ActionCallback {
    final PictureDetailActivity activity;

    public PictureDetailEmptyCallback(PictureDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailed() {
    }
}

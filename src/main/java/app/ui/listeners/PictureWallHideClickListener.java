package app.ui.listeners;

import android.view.View;

import com.dorsalia.elf.activity.PictureWallActivity;

/**
 * A tap on the success panel's background closes the panel.
 */
public final class PictureWallHideClickListener implements View.OnClickListener {
    final PictureWallActivity activity;

    public PictureWallHideClickListener(PictureWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PictureWallActivity.getSuccessLinearlayout(activity).setVisibility(View.GONE);
        PictureWallActivity.getSuccessBackground(activity).setVisibility(View.GONE);
    }
}

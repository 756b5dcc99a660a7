package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dorsalia.elf.activity.PictureDetailActivity;

/**
 * Hides the download button once it has slid out, so toggleControls slides it back in next time.
 */
public final class HideOnAnimationEndListener extends AnimatorListenerAdapter {
    final PictureDetailActivity activity;

    public HideOnAnimationEndListener(PictureDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        PictureDetailActivity.getDownloadButton(activity).setVisibility(View.GONE);
    }
}

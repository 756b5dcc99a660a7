package app.ui.listeners;

import com.dorsalia.elf.activity.GDTSplashActivity;

/**
 * The splash countdown's progress: once it is full, the splash screen asks to leave.
 */
public final class SplashAdProgressListener implements ProgressCallback {
    final GDTSplashActivity activity;

    public SplashAdProgressListener(GDTSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(int percent) {
        if (percent >= 100) {
            GDTSplashActivity.requestJump(activity);
        }
    }
}

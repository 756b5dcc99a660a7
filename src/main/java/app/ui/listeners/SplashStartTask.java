package app.ui.listeners;

import com.dorsalia.elf.activity.GDTSplashActivity;

/**
 * Posted by the splash screen when no ad is requested; asks it to leave.
 */
public final class SplashStartTask implements Runnable {
    final GDTSplashActivity activity;

    public SplashStartTask(GDTSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        GDTSplashActivity.requestJump(activity);
    }
}

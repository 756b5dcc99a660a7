package app.ui.listeners;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.WindowInsets;

import com.dorsalia.view.BaseTitleView;

/**
 * Posted while the title bar knows no status-bar height: reads it from the window insets of the
 * attached view, and lays the bar out again when it is found.
 */
@TargetApi(Build.VERSION_CODES.M)
public final class StatusBarRetryTask implements Runnable {
    private final BaseTitleView view;

    public StatusBarRetryTask(BaseTitleView view, byte unused) {
        this.view = view;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        WindowInsets insets = view.getRootWindowInsets();
        if (insets != null && insets.getSystemWindowInsetTop() > 0) {
            view.setStatusBarHeight(insets.getSystemWindowInsetTop());
            view.requestLayout();
        }
    }
}

package app.ui.listeners;

import android.app.Activity;

/** The screen that picks pictures and the callback that hears what was picked. */
public final class BeautifyPresenterArgs {
    final Activity activity;
    final PermissionCallback callback;

    public BeautifyPresenterArgs(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
}

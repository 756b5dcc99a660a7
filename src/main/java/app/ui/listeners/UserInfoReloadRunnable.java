/*
 * Runnable that hides the loading view of the user-info screen when run; its body matches
 * UserInfoRefreshRunnable.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.UserInfoDetailActivity;

public final class UserInfoReloadRunnable implements Runnable {

    final UserInfoDetailActivity activity;

    public UserInfoReloadRunnable(UserInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.hideLoading();
    }
}

/*
 * Runnable that hides the loading view of the user-info screen when run; it does nothing else.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.UserInfoDetailActivity;

public final class UserInfoRefreshRunnable implements Runnable {

    final UserInfoDetailActivity activity;

    public UserInfoRefreshRunnable(UserInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.hideLoading();
    }
}

/*
 * Confirm handler for the user-info screen that takes no action and just returns false.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.UserInfoDetailActivity;

public final class NoopCancelListener implements OnTipsConfirmListener {

    final UserInfoDetailActivity activity;

    public NoopCancelListener(UserInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onConfirm() {
        return false;
    }
}

/*
 * Reloads notifications from the first-page state of the paging fields when the empty view is
 * clicked.
 */
package app.ui.listeners;

final class BbsNotificationRefreshListener implements OnEmptyClickListener {
    final BbsNotificationActivity activity;

    BbsNotificationRefreshListener(BbsNotificationActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick() {
        BbsNotificationActivity.loadNotifications(activity);
    }
}

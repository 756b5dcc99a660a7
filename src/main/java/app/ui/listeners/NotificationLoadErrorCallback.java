/*
 * Hides the loading indicator when the notification request fails; paging fields stay as they are,
 * so a retry asks for the same page.
 */
package app.ui.listeners;

final class NotificationLoadErrorCallback implements ActionCallback {
    final BbsNotificationActivity activity;

    NotificationLoadErrorCallback(BbsNotificationActivity activity) {
        this.activity = activity;
    }

    @Override public final void onFailed() {
        activity.hideLoading();
    }
}
